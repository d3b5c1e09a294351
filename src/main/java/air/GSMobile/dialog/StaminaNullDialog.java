/*
 * Shows a centred dialog for when stamina is empty. show() reads the stored count of item "Z001"
 * and sets flag: with at least one item, the action button uses it; with none, the button only
 * closes the dialog. The action button goes through operate(). Using an item calls
 * JsonLoader.useItem on a worker thread. On a non-null reply it closes the dialog, refills the
 * stored stamina, decrements the item count and posts 4141 to the caller's handler; otherwise it
 * posts 4142.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.DialogUtil;
import air.GSMobile.util.LoadingPrompt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONObject;

public class StaminaNullDialog {
	public static final int FLAG_USE = 0; // 使用体力回复补充
	public static final int FLAG_BUY = 1; // 改为直接购买商品

	private Activity activity;
	private LayoutInflater inflater;
	private DialogUtil dialogUtil;
	private Dialog mDialog;
	private View view;
	private ImageButton closeBtn;
	private TextView infoTxt;
	private Button button;

	private CgwBusiness cgwBusiness;

	private int flag; // 区分使用体力药品或者直接购买体力药品
	/**
	 * Re-read from preference "Z001" on every show(); a value above zero selects FLAG_USE.
	 */
	private int staminaFullNum = 0; // 体力回复物品数量

	private JsonLoader jsonLoader;
	private Handler handler;

	public StaminaNullDialog(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		cgwBusiness = new CgwBusiness(activity);
		jsonLoader = new JsonLoader(activity);
	}

	public void show() {
		inflater = LayoutInflater.from(activity);
		dialogUtil = new DialogUtil(activity);
		view = inflater.inflate(R.layout.dialog_stamina_null, null);

		closeBtn = (ImageButton) view
				.findViewById(R.id.dialog_stamina_null_btn_close);
		closeBtn.setOnClickListener(new OnButtonClickListener());

		button = (Button) view.findViewById(R.id.dialog_stamina_null_btn);
		button.setOnClickListener(new OnButtonClickListener());

		infoTxt = (TextView) view.findViewById(R.id.dialog_stamina_null_txt_info);
		// 判断当前体力回复物品数量
		staminaFullNum = cgwBusiness.getPrefInt("Z001", 0);

		// For example, a stored count of 0 gives FLAG_BUY, whose button text is R.string.ok, and
		// operate() then only closes the dialog.
		if (staminaFullNum > 0) {
			flag = FLAG_USE;
			infoTxt.setText(R.string.stamina_use);
			button.setText(R.string.use);
		} else {
			// 将购买按钮的内部内容改为体力回复药购买 begin
			flag = FLAG_BUY;
			infoTxt.setText(R.string.stamina_buy);
			button.setText(R.string.ok);
			// 将购买按钮的内部内容改为体力回复药购买 end
		}

		mDialog = dialogUtil.createCenterDialog(view, LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}

	public void cancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	/**
	 * flag is set only by show(); before that it keeps its default 0, which equals FLAG_USE.
	 */
	public void operate() {
		if (flag == FLAG_USE) { // 使用
			useItem("Z001");
		} else {
			buy();
		}
	}

	private class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_stamina_null_btn_close:
				cancel();
				break;
			case R.id.dialog_stamina_null_btn:
				operate();
				break;
			}
		}
	}

	/**
	 * 直接购买药品，暂未用
	 */
	private void buy() {
		cancel();
	}

	// 使用道具
	private void useItem(final String itemId) {
		LoadingPrompt.create(activity);
		// Each use replaces the loader created in the constructor with a fresh one.
		jsonLoader = new JsonLoader(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; a null reply counts as failure, and any non-null reply
				// counts as success without its contents being checked.
				JSONObject json = jsonLoader.useItem(itemId, 1);
				if (json != null) {
					// The dialog is closed only on success, so after a failure it stays open and
					// the button can be pressed again.
					cancel();
					useStaminaFullSucc();
					handler.sendEmptyMessage(4141);
				} else {
					handler.sendEmptyMessage(4142);
				}
				// Runs on both branches, so the loading prompt is cleared whether or not the item
				// was used.
				LoadingPrompt.cancel();
			}
		}).start();
	}

	// 使用回复药后更新信息
	private void useStaminaFullSucc() {
		// Sets current stamina to the stored maximum, or 10 if no maximum is stored, then lowers
		// the "Z001" count by one.
		int staminaMax = cgwBusiness.getPrefInt("info_stamina_max", 10);
		cgwBusiness.putPrefObj("info_stamina", staminaMax);
		cgwBusiness.addItemNum("Z001", -1);
	}

}
