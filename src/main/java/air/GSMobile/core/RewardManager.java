/*
 * Supplies reward defaults and claims rewards: resolveRewards puts one default item into an empty
 * list by mode, and the text getters fall back to string resources. receiveRewards starts
 * StatusPollTask behind a progress dialog. saveRewards passes each item's owned count to addToPref
 * under its item id.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public final class RewardManager extends BaseManager {
	private Activity hostActivity;

	public RewardManager(Activity activity) {
		super(activity);
		hostActivity = activity;
	}

	/**
	 * @param prizeList 奖励列表
	 * @param mode 奖励类型
	 * @return 添加默认奖励后的列表
	 */
	public static List resolveRewards(List prizeList, int mode) {
		// Only an empty list is changed, and in place: modes 0, 1 and 2 each add their own item,
		// and any other mode leaves it empty.
		if (prizeList.size() == 0) {
			if (mode == 0)
				prizeList.add(new ShopItem("F001"));
			else if (mode == 2)
				prizeList.add(new ShopItem("P010"));
			else if (mode == 1)
				prizeList.add(new ShopItem("Z001"));
		}
		return prizeList;
	}

	/**
	 * 默认奖励描述
	 * 
	 * @return 默认的奖励提示
	 */
	public final String getDescText(String desc) {
		// Null and empty text both get the default.
		if (desc == null || "".equals(desc))
			desc = hostActivity.getString(R.string.reward_desc_default);
		return desc;
	}

	/**
	 * 默认确认文字
	 * 
	 * @return 默认的确认文字
	 */
	public final String getButtonText(String sureText) {
		if (sureText == null || "".equals(sureText))
			sureText = hostActivity.getString(R.string.sure);
		return sureText;
	}

	/**
	 * 领取奖品
	 * 
	 * @param handler
	 */
	public final void receiveRewards(Handler handler) {
		// StatusPollTask runs on a new thread and needs contestApi, so it is created first.
		if (contestApi == null) {
			contestApi = new ContestApi(hostActivity);
		}
		ProgressDialogHelper.showWithMessageRes(hostActivity, R.string.getprize);

		new Thread(new StatusPollTask(this, handler)).start();
	}

	public final void saveRewards(List items) {
		ShopItem item;
		new StringBuilder("item:").append(items);
		for (Object object : items) {
			item = (ShopItem) object;

			new StringBuilder("item.getId()").append(item.getItemId())
					.append("item.getNum()").append(item.getOwned());
			addToPref(item.getItemId(), item.getOwned());
		}
	}

}
