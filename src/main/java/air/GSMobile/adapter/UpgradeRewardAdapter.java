/*
 * Fills a grid with reward items, each showing an icon, a count and a name. Both the icon URL and
 * the display name come from ExpBusiness, looked up by item id, and the type given at construction
 * picks between two cell layouts.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.ExpBusiness;
import air.GSMobile.entity.Item;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class UpgradeRewardAdapter extends BaseAdapter {
	
	private Activity activity;
	
	private ExpBusiness business;
	
	private List<Item> rewardItems;
	
	private int type = 0;
	
	public UpgradeRewardAdapter(Activity activity, List<Item> rewardItems,int type) {
		super();
		this.activity = activity;
		this.rewardItems = rewardItems;
		this.type = type;
		business = new ExpBusiness(activity);
	}

	@Override
	public int getCount() {
		return rewardItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rewardItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// type 0: upgrade reward layout, type 1: loss-prevent reward layout
		if(type == 0){
			// A new cell is inflated on every call and convertView is not reused. For a type other
			// than 0 or 1, the passed-in convertView is used as is.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_upgrade_reward,null);
		}else if(type == 1){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_lossprevent_reward,null);
		}
		
		// Both cell layouts must define these same three view ids.
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_gallery_upgrade_reward_icon);
		TextView num = (TextView) convertView.findViewById(R.id.item_gallery_upgrade_reward_num);
		TextView name = (TextView) convertView.findViewById(R.id.item_gallery_upgrade_reward_txt);
		
		Item item = rewardItems.get(position);
		
		ImgUtil.AsyncSetAdvertImg(activity, icon, business.getItemUrlWithId(item.getId()), R.drawable.default_icon_sqare, 78, 87);
		
		num.setText(item.getNum()+"");
		name.setText(business.itemIdToStr(item.getId()));
		// Fake bold thickens the text by drawing rather than by switching to a bold typeface.
		name.getPaint().setFakeBoldText(true);
		
		return convertView;
		
	}

}
