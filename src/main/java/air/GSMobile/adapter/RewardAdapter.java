/*
 * Shows reward grid cells. Each cell's icon is found by matching the reward's item id against the
 * shop catalogue from GoldPurchaseHelper, and the cell also shows the owned count and the item
 * name. rewardType chooses the layout and is only ever set to 0 here.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.core.GoldPurchaseHelper;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public final class RewardAdapter extends BaseAdapter {
	private int rewardType = 0;
	private Activity activity;
	private List rewards;

	private GoldPurchaseHelper rewardManager;

	public RewardAdapter(Activity activity, List rewards) {
		this.activity = activity;
		this.rewards = rewards;

		this.rewardType = 0; // 默认为0
		rewardManager = new GoldPurchaseHelper(activity);
	}

	@Override
	public final int getCount() {
		return rewards.size();
	}

	@Override
	public final Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View convView = convertView;
		// For types 0 and 1 a new layout is inflated on every call, so convertView is not reused.
		// Both layouts must contain the three ids looked up below.
		if (rewardType == 0) {
			convView = LayoutInflater.from(activity).inflate(
					R.layout.item_gridview_upgrade_reward, null);
		} else if (rewardType == 1) {
			convView = LayoutInflater.from(activity).inflate(
					R.layout.item_gridview_lossprevent_reward, null);
		}

		ImageView icon = (ImageView) convView
				.findViewById(R.id.item_gallery_upgrade_reward_icon);
		TextView num = (TextView) convView
				.findViewById(R.id.item_gallery_upgrade_reward_num);
		TextView name = (TextView) convView
				.findViewById(R.id.item_gallery_upgrade_reward_txt);

		ShopItem shopItem = (ShopItem) rewards.get(position);
		String itemId = shopItem.getItemId();
		BaseManager manager = rewardManager;
		List items = manager.getAllShopItems();
		// 金币使用S005的图标
		String realId = itemId.equals("GOLD") ? "S005" : itemId;
		Iterator iterator = items.iterator();
		String iconUrl;
		// A linear scan of the catalogue, which is fetched again for every cell: the first
		// matching id wins, and no match leaves an empty icon URL.
		while (true) {
			if (!iterator.hasNext()) {
				iconUrl = "";
				break;
			}
			ShopItem item = (ShopItem) iterator.next();
			if (realId.equals(item.getItemId())) {
				iconUrl = item.getItemIcon();
				break;
			}
		}

		ImageHelper.loadSizedImageAlt(activity, icon, iconUrl,
				R.drawable.default_icon_sqare, 78, 87);
		num.setText("" + shopItem.getOwned());
		name.setText(rewardManager.getItemName(itemId));
		// Fake bold is applied to the paint on every bind.
		name.getPaint().setFakeBoldText(true);

		return convView;
	}
}
