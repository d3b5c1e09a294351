/*
 * Lists the loss-prevention rewards in a centered dialog, with a description built from the date
 * of the last entry, and lets the player claim the award. The claim goes through
 * AwardBusiness.collectAward() with this class's handler. The message code picks one of three
 * outcomes: store the reward items and close, show an error and stay open, or show a failure toast
 * and close. The stored day value both scrolls the list and chooses the fallback reward entry.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.LossPreventAdapter;
import air.GSMobile.business.AwardBusiness;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.LossPrevent;
import air.GSMobile.util.DialogUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class LossPreventDialog {
	private Activity activity;
	private DialogUtil dialogUtil;
	private Dialog dialog;
	private ImageButton closeBtn;// 关闭按钮
	private TextView descTxt;// 描述
	private TextView giftTipsTxt;//领奖提示
	private ImageButton getAwardBtn;// 领取奖励按钮
	private ListView listView;// 列表
	private LossPreventAdapter adapter;
	private AwardBusiness business;
	private List<LossPrevent> lossPrevents;
	/**
	 * Day read from is_pull_back_day; day 1 maps to list index 0, and 0 or less means no day is
	 * selected.
	 */
	private int day = 0;

	public LossPreventDialog(Activity activity,
			List<LossPrevent> lossPrevents) {
		this.activity = activity;
		this.lossPrevents = lossPrevents;
		business = new AwardBusiness(activity);
	}

	public void show() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_lossprevent, null);// 获取dialog's布局对象
		closeBtn = (ImageButton) view
				.findViewById(R.id.dialog_lossprevent_btn_close);
		closeBtn.setOnClickListener(new BtnClickListener());
		descTxt = (TextView) view.findViewById(R.id.dialog_lossprevent_txt);
		getAwardBtn = (ImageButton) view
				.findViewById(R.id.dialog_lossprevent_btn_get);
		getAwardBtn.setOnClickListener(new BtnClickListener());
		listView = (ListView) view.findViewById(R.id.dialog_lossprevent_listview);
		giftTipsTxt = (TextView)view.findViewById(R.id.dialog_lossprevent_gift_tips);
		giftTipsTxt.getPaint().setFakeBoldText(true);
		setView();
		// 设置dialog
		dialogUtil = new DialogUtil(activity);
		dialog = dialogUtil.createCenterDialog(view,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();

	}

	private void setView() {
		// The list must not be empty, since its last element is read here.
		String date = business.TimeStamp2Date(lossPrevents.get(
				lossPrevents.size() - 1).getDate());

		descTxt.setText(String.format(
				activity.getString(R.string.txt_dialog_lossprevent_desc),
				date));

		adapter = new LossPreventAdapter(activity, lossPrevents);
		listView.setAdapter(adapter);
		day = business.getPrefInt("is_pull_back_day", 0);
		// Day 3 scrolls to index 2; a stored 0 leaves the list at its top.
		if (day > 0){
			listView.setSelection(day - 1);
		}
	}

	/**
	 * 按钮监听
	 * 
	 */
	private class BtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_lossprevent_btn_close:
				cancelDialog();
				break;
			case R.id.dialog_lossprevent_btn_get:// 领取奖励
				business.collectAward(handler);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 处理领奖结果。
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj carries the rewarded item list, which may be null or empty.
			case 4165:
				collectAwardSucc(msg);
				break;
			// Error toast only; the dialog stays open and the claim button stays usable.
			case 4166:
				ToastUtil.showTxt(activity, R.string.error);
				break;
			case 4167:
				ToastUtil.showTxt(activity, R.string.getprizefail);
				cancelDialog();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 隐藏dialog
	 */
	private void cancelDialog(){
		if (dialog != null){
			dialog.cancel();
		}
	}

	/**
	 * 领取奖励成功 关闭dialog
	 * 
	 * @param msg
	 */
	private void collectAwardSucc(Message msg) {
		List<Item> rewardItems = (List<Item>) msg.obj;
		// Example: an empty list with day 2 falls back to the items of lossPrevents.get(1); with
		// day 0 nothing is added, but the toast still shows and the dialog closes.
		if ((rewardItems == null || rewardItems.size() == 0) && day > 0) {
			// If the server returns no items and a day of 1 or more is stored, the current day's
			// items are used.
			rewardItems = lossPrevents.get(day - 1).getItems();
		}
		if (rewardItems != null) {
			business.addRewardItem(rewardItems);
		}
		ToastUtil.showTxt(activity,
				R.string.prize_had_putto_storage);
		cancelDialog();
	}

}
