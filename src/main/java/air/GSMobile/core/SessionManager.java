/*
 * Manager for the recharge and session flows. loadPriceList creates the config fetcher and starts
 * ListLoadTask, which reads the fetcher and the host activity through package fields. The class
 * also shows the award, payment-success and login-again dialogs.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.contest.ConfigFetcher;
import air.GSMobile.database.DbManager;
import air.GSMobile.dialog.AwardDialog;
import air.GSMobile.dialog.PaySuccessDialog;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import java.util.List;

import org.json.JSONObject;

public final class SessionManager extends BaseManager {
	/**
	 * Created lazily by loadPriceList and read by ListLoadTask on its worker thread.
	 */
	ConfigFetcher configFetcher;

	private PaySuccessDialog paySuccessDialog;
	private AwardDialog resultDialog;
	/**
	 * Package-visible so that LoginAgainOkListener can start the login screen from it.
	 */
	Activity hostActivity;
	
	public SessionManager(Activity activity) {
		super(activity);
		this.hostActivity = activity;
	}
	
	public final void loadPriceList(Handler handler) {
		if (this.configFetcher == null) {
			this.configFetcher = new ConfigFetcher(this.hostActivity);
		}
		
		ProgressDialogHelper.showWithMessageRes(this.hostActivity, R.string.loading);
		new Thread(new ListLoadTask(this, handler)).start();
	}
	
	public final void showResult(JSONObject json) {
		// A new award dialog is built on each call, while the payment-success dialog is built once
		// and reused.
		this.resultDialog = new AwardDialog(this.hostActivity, json);
		this.resultDialog.show();
	}
	
	/**
	 * Calls configFetcher without a null check, so loadPriceList must have created it first. Then it
	 * returns the tips of type 1 from the database.
	 */
	public final List getRechargeTips() {
		this.configFetcher.loadPayTips();
		if (this.database == null) {
			this.database = new DbManager(this.hostActivity);
		}
		return this.database.getTips(1);
	}
	
	public final void showPaySuccessDialog() {
		if (this.paySuccessDialog == null) {
			this.paySuccessDialog = new PaySuccessDialog(this.hostActivity);
		}
		this.paySuccessDialog.show();
	}	
	
	public final void showLoginAgainDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.hostActivity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.dialog_login_again_title);
		builder.setMessage(R.string.dialog_login_again_msg);
		
		builder.setPositiveButton(R.string.dialog_login_again_btn_ok, new LoginAgainOkListener(this));
		builder.setNegativeButton(R.string.dialog_login_again_btn_cancel, new LoginAgainCancelListener(this));
		// The dialog can be cancelled. Cancelling runs neither button listener, so pfkey_is_null
		// is left unchanged.
		builder.setCancelable(true);
		builder.show();
	}
}
