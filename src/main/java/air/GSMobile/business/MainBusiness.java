/*
 * Provides the main screen's helper logic. It builds the fixed discovery menu entries and reads
 * pack and item rows from the local database. It starts background loads whose outcome reaches the
 * caller's Handler as message codes, so callers must handle those codes on the Handler's thread.
 * Some loaders check cached state first (version flags in preferences, cached row counts, network
 * availability) and only spawn a worker thread when they must fetch. It also sets and clears the
 * unread-message badge and its stored counters, clears notifications, and shows the update dialog
 * from stored preference values. It removes popup messages whose user id matches one already saved
 * in the application instance.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.dialog.UpdateDialog;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.MainSecretMsg;
import air.GSMobile.entity.UpdateInfo;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.http.load.GlobalLoader;
import air.GSMobile.http.load.StartLoader;
import air.GSMobile.push.PushManager;
import air.GSMobile.slidingview.entity.FindOption;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainBusiness extends CgwBusiness {

	private PushManager notificationUtil;

	private Activity activity;

	/**
	 * Kept across calls so that showUpdateDialog can tell whether a dialog is already on screen.
	 */
	private UpdateDialog updateDialog;

	private StartLoader startLoader;

	/**
	 * Replaced on every loadLogin call, so it always refers to the most recent login run.
	 */
	private LoginBusiness loginBusiness;

	public MainBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
		// Shared by the worker threads of loadDiscover and loadFindAdverts.
		this.startLoader = new StartLoader(activity);
	}

	/**
	 * 初始化主页面发现选项
	 */
	public ArrayList<FindOption> initFindOptions() {
		// The order of the add calls is the menu order; each entry pairs a label string, a
		// selector drawable and a key string.
		ArrayList<FindOption> findOptions = new ArrayList<FindOption>();

		findOptions.add(new FindOption(R.string.new_announcement, R.drawable.find_option_activity_center_selector, "announce"));
		findOptions.add(new FindOption(R.string.crazy, R.drawable.find_option_crazy_selector, "crazy"));
		findOptions.add(new FindOption(R.string.fm, R.drawable.find_option_fm_selector, "fm"));
		findOptions.add(new FindOption(R.string.challenge_frind, R.drawable.find_option_chlg_friend_selector, "challenge_friend"));
		findOptions.add(new FindOption(R.string.speed, R.drawable.find_option_speed_selector, "speed"));
		findOptions.add(new FindOption(R.string.extremely, R.drawable.find_option_extremely_selector, "extremely"));
		return findOptions;
	}

	/**
	 * Builds ten placeholder entries: flag 1 gives pack-named entries, any other flag gives
	 * item-named ones, each with value i * 10 (0, 10, ... 90).
	 */
	public ArrayList<Item> initItems(int flag) {
		ArrayList<Item> items = new ArrayList<Item>();
		if (flag == 1) {
			for (int i = 0; i < 10; i++) {
				Item item = new Item("pkgName_" + i, "pkgDesc_" + i, i * 10);
				items.add(item);
			}

		} else {
			for (int i = 0; i < 10; i++) {
				Item item = new Item("itemName_" + i, "itemDesc_" + i, i * 10);
				items.add(item);
			}

		}
		return items;
	}

	/**
	 * 获取数据库内的礼包信息
	 */
	public List<Item> getAllPackItem() {
		return dbManager.searchPackItem();
	}

	/**
	 * 获取数据库内的道具信息
	 */
	public List<Item> getAllPureItem() {
		return dbManager.searchPureItem();
	}

	/**
	 * 获取view的高度
	 */
	public int getViewHeight(View view) {
		// UNSPECIFIED specs with size 0 let the view measure to its own desired size, so a height
		// is available even before layout has run.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// 通过这个方法去计算出传入的View的高度，宽度。
		view.measure(w, h);
		return view.getMeasuredHeight();
	}

	/**
	 * 加载菜单页面
	 * 
	 * @param handler
	 */
	public void loadDiscover(final Handler handler) {
		LogUtil.d("mainBusiness.loadDiacover................................................");
		// Runs the load off the calling thread; any non-zero result is a failure (4214) and 0 is
		// success (4215).
		new Thread(new Runnable() {

			@Override
			public void run() {
				int result = MainBusiness.this.startLoader.loadDiscover();
				if (result != 0) {
					LogUtil.e("discover load failed!");
					handler.sendEmptyMessage(4214);
				} else {
					LogUtil.i("discover load succ.....................................!");
					handler.sendEmptyMessage(4215);
				}
			}

		}).start();
	}

	/**
	 * 执行登陆
	 * 
	 * @param handler
	 */
	public void loadLogin(Handler handler) {
		// A fresh LoginBusiness bound to the given handler is made each call, so results go to the
		// latest handler.
		loginBusiness = new LoginBusiness(activity, handler);
		loginBusiness.loadLogin(false);
	}

	/**
	 * 加载菜单广告图片
	 * 
	 * @param handler
	 */
	public void loadFindAdverts(final Handler handler) {
		// Cached adverts are reused only when all three version flags are false and more than one
		// advert row exists. For example, all flags false with 2 rows sends 4222 at once; 1 row,
		// or any flag true, starts a fetch.
		boolean allFlag = prefs.getBoolean("boolean_ver_flag_all", false);
		boolean androidAllFlag = prefs.getBoolean("boolean_ver_flag_android_all", false);
		boolean androidDailyFlag = prefs.getBoolean("boolean_ver_flag_android_daily", false);
		int advertiseSize = dbManager.queryAdvertises().size();
		if (!allFlag && !androidAllFlag && !androidDailyFlag && advertiseSize > 1) {
			handler.sendEmptyMessage(4222);
		} else {// 如果版本标志位为true或广告数据不足，则进行数据拉取
			new Thread(new Runnable() {

				@Override
				public void run() {
					int result = MainBusiness.this.startLoader.loadFindAdverts();
					if (result != 0) {
						handler.sendEmptyMessage(4223);
					} else {
						// Success sends the same 4222 as the cache path, so the caller handles
						// both the same way; any non-zero result sends 4223.
						handler.sendEmptyMessage(4222);
					}
				}

			}).start();
		}
	}

	/**
	 * 显示更新对话框
	 * 
	 * @param handler
	 */
	public void showUpdateDialog(final Handler handler) {
		// Each field falls back to its default when nothing is stored: force 0, offset 3, version
		// "1.0.0".
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setForce(getPrefInt("update_force", 0));
		updateInfo.setOffset(getPrefInt("update_offset", 3));
		updateInfo.setVersion(getPrefString("update_version", "1.0.0"));
		updateInfo.setUrl(getPrefString("update_url", "url"));
		updateInfo.setDesc(getPrefString("update_desc", "desc"));
		// A new dialog is built only when none exists or the last one is no longer showing, so
		// dialogs never stack.
		if (null == updateDialog || !updateDialog.isShowing()) {
			updateDialog = new UpdateDialog(activity, updateInfo, 0);
			updateDialog.show();
		}
	}

	/**
	 * 加载道具页面
	 */
	public void loadItemsWithoutLogin(final Handler handler) {
		// Any cached item row counts as success (4283) without touching the network. Otherwise an
		// offline device, or a non-zero loader result, sends 4284.
		int itemSize = dbManager.queryItems().size();
		if (itemSize > 0) {
			handler.sendEmptyMessage(4283);
			return;
		}
		if (!HttpHelper.isNwAvailable(activity)) {
			handler.sendEmptyMessage(4284);
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					int result = new GlobalLoader(activity).loadItems();
					if (result == 0) {
						handler.sendEmptyMessage(4283);
					} else {
						handler.sendEmptyMessage(4284);
					}
				}

			}).start();
		}
	}

	/**
	 * 清除通知栏消息
	 */
	public void clearNotification() {
		// A new PushManager is made for each call; the field keeps only the latest one.
		notificationUtil = new PushManager(activity);
		notificationUtil.cancelAll();
	}

	/**
	 * 设置是否有新消息标志位
	 * 
	 * @param msgNumTxt
	 */
	public void setNewMsgFlag(TextView msgNumTxt) {
		int newMsgNum = getPrefInt("msg_total_cnt", 0);
		setTextVisible(msgNumTxt, newMsgNum);
	}

	/**
	 * 设置TextView框显示/隐藏
	 * 
	 * @param txt
	 * @param newNum
	 */
	public void setTextVisible(TextView txt, int newNum) {
		// Counts above 99 show as "N" to fit the badge. For example, 150 shows "N", 5 shows "5",
		// and 0 or a negative count hides the view.
		if (newNum > 0) {
			txt.setVisibility(View.VISIBLE);
			if (newNum > 99) {
				txt.setText("N");
			} else {
				txt.setText(String.valueOf(newNum));
			}
		} else {
			txt.setVisibility(View.GONE);
		}
	}

	/**
	 * 清除messageView新消息标记
	 */
	public void clearMsgNewFlag() {
		// Removes the total and the three per-type counters, so setNewMsgFlag then reads the
		// default 0 and hides the badge.
		removePreference("msg_total_cnt");
		removePreference("msg_private_cnt");
		removePreference("msg_praise_cnt");
		removePreference("msg_comment_cnt");
	}

	/**
	 * 去除已显示的主页弹窗
	 * 
	 * @param mainSecretMsgs
	 */
	public List<MainSecretMsg> getMainSecretMsgs(List<MainSecretMsg> mainSecretMsgs) {
		// Changes and returns the list that was passed in, dropping every entry whose user id
		// equals that of any saved message; a null or empty saved list leaves the input untouched.
		List<MainSecretMsg> saveList = CgwApplication.getInstance().getSecretMsgs();
		if (saveList == null || saveList.size() == 0) {
			return mainSecretMsgs;
		}
		for (int i = 0; i < mainSecretMsgs.size(); i++) {
			for (MainSecretMsg saveMainSecretMsg : saveList) {
				// Example: with [A, B, C] and B saved, i=1 removes B, i drops to 0, and the loop's
				// i++ brings it back to 1, which is now C.
				if (mainSecretMsgs.get(i).getUserId().equals(saveMainSecretMsg.getUserId())) {
					mainSecretMsgs.remove(i);
					// 删除后下一个元素移到当前位置，需重新检查
					i--;
					break;
				}
			}
		}

		return mainSecretMsgs;
	}
}
