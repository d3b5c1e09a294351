/*
 * Reports an experience gain to the server on a background thread, then applies the result on the
 * thread that created the handler. addExp calls jsonLoader.addExp off that thread, and a non-empty
 * result is posted as message 4163. handleMessage then shows a toast and updates the cached
 * experience values in preferences. On a level-up it also updates the level, experience cap and
 * stamina cap, and opens an AwardDialog. The result array must hold the gained experience, the new
 * level and the reward items, in that order.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.dialog.AwardDialog;
import air.GSMobile.entity.Item;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class ExpBusiness extends CgwBusiness {
	private AwardDialog awardDialog;	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4163:
				addExpSucc(msg);
				break;
			}
		}
	};

	public ExpBusiness(Activity activity) {
		super(activity);
	}

	public void addExp(final String action, final int num) {
		// The inherited loader is created lazily, once, and reused by later calls.
		if (jsonLoader == null) {
			jsonLoader = new JsonLoader(activity);
		}

		new Thread(new Runnable() {
			public void run() {
				// 提交服务器
				Object[] object = jsonLoader.addExp(action, num);

				// An empty result is dropped, so no toast or preference change happens.
				if (object.length > 0) {
					// 通知主线程刷新经验值
					Bundle bundle = new Bundle();
					bundle.putString("action", action);
					Message msg = new Message();
					msg.what = 4163;
					msg.setData(bundle);
					msg.obj = object;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/*
	 * 添加经验值操作成功
	 */
	private void addExpSucc(Message msg) {
		String action = msg.getData().getString("action");
		Object[] objects = (Object[]) msg.obj;
		// These casts fix the array layout; a different element type throws ClassCastException on
		// the handler's thread.
		int addExpNum = (Integer) objects[0];
		int levelNow = (Integer) objects[1];
		@SuppressWarnings("unchecked")
		List<Item> rewardItems = (List<Item>) objects[2];

		// 显示提示文字
		addExpSuccTips(action, addExpNum);

		// 刷新经验值等数值，并提示等级升级
		addExpSuccItem(addExpNum, levelNow, rewardItems);
	}

	private void addExpSuccTips(String action, int addExpNum) {
		String addExpStr = activity.getResources().getString(R.string.add_exp);
		
		// Any other action leaves the {action} placeholder unreplaced in the toast.
		if (action.equals("logon")) {	// 签到
			addExpStr = new String(addExpStr.replace("{action}", activity.getString(R.string.login)));
		} else if (action.equals("buy_gold")) {	// 充值
			addExpStr = new String(addExpStr.replace("{action}", activity.getString(R.string.buy_gold)));
		} else if (action.equals("challenge_contest")) {	//考试
			addExpStr = new String(addExpStr.replace("{action}", activity.getString(R.string.challenge)));
		}
		
		String addExpStr1 = new String(addExpStr.replace("{num}", String.valueOf(addExpNum)));
		ToastUtil.showTxt(activity, addExpStr1);
	}

	private void addExpSuccItem(int addExpNum, int levelNow,
			List<Item> rewardItems) {
		// 经验必然增加，直接修改界面上经验值
		putPrefObj("info_exp", addExpNum + getPrefInt("info_exp", 0));

		// 判断是否升级，有则修改等级以及其他相关数值，并跳出升级提示
		if (levelNow > getPrefInt("info_level", 0)) {
			// The +1-1 cancels, so the cap is 10 times the level squared; for example, level 4
			// gives 160.
			int maxExp = (int) (10 * Math.pow((levelNow + 1 - 1), 2));
			putPrefObj("info_level", levelNow);
			putPrefObj("info_exp_max", maxExp);	
			int staminaMax = getPrefInt("info_default_stamina_max", 0);
			// Two stamina points are added for every three levels above 1, capped at 30; for
			// example, a default of 20 at level 7 gives 20+(6/3)*2=24.
			staminaMax += ((levelNow - 1) / 3) * 2;
			if (staminaMax > 30) {
				staminaMax = 30;
			}			
			putPrefObj("info_stamina_max", staminaMax);
			
			awardDialog = new AwardDialog(activity, levelNow, rewardItems);
			awardDialog.show();
		}
	}
}
