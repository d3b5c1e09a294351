/*
 * Shows the update prompt and, on confirmation, downloads the new APK while showing progress. The
 * constructor decides whether the update is forced, and a forced update hides the close button.
 * UpdateHandler receives the downloader's messages: it moves the progress bar and opens the APK at
 * 100 percent, or calls onDownloadFailed. The resulting error dialog lets the user retry or give
 * up, and giving up on a forced update with updateType 0 exits the app.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.contest.FileDownloader;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.model.UpdateInfo;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.DownloadStorage;
import air.GSMobile.share.ExitHelper;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrabex.util.ApkInfo;

public final class UpdateDialog{
    int updateType = 0;
    boolean forceUpdate = false;
    private View dialogView;
    private TextView descText;
    private Button okButton;
    private ImageView closeButton;
    private CheckBox remindCheckBox;
    ProgressBar progressBar;
    TextView progressText;
    private TextView tipsText;
    Dialog dialog;
    DialogHelper dialogBuilder;
    private FileDownloader apkDownloadTask;
    Activity activity;
    UpdateInfo updateInfo;
    /**
     * Created with the object, so it is ready before startDownload passes it to the downloader.
     */
    private Handler handler = new UpdateHandler(this);
    DownloadStorage fileDownloader;

	public UpdateDialog(Activity activity,UpdateInfo updateInfo,int updateType){
		this.activity = activity;
		this.updateType = updateType;
		this.updateInfo = updateInfo;
		int nowVersion = GeneralUtils.parseVersionCode(ApkInfo.getVersionName(activity));
		int newVersion = GeneralUtils.parseVersionCode(updateInfo.getVersion());
		// Forced when the server flags it, or when the parsed new version code exceeds the
		// installed one by more than the allowed offset. Example: installed 100, new 105 and
		// offset 3 give 5 > 3, so the update is forced.
		forceUpdate = updateInfo.getForce()==1 ? true : (newVersion-nowVersion)>updateInfo.getOffset() ? true : false;
	}
	
	static void onDownloadFailed(UpdateDialog updateDialog){
		// Error dialog type 0 for a forced update of type 0, type 2 otherwise; its buttons go to
		// DialogClickListener.
		int type = updateDialog.forceUpdate && updateDialog.updateType == 0 ? 0 : 2;
		updateDialog.dialogBuilder.showLoadingErrorDialog(type, updateDialog.new DialogClickListener());
	}
	
	public void show(){
		// Closes any dialog left from an earlier show before building a new one.
		dismissDialog();
		dialogBuilder = new DialogHelper(activity);
		dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update,null);
		descText = (TextView)dialogView.findViewById(R.id.dialog_update_desc);
		okButton = (Button)dialogView.findViewById(R.id.dialog_update_btn_ok);
		closeButton = (ImageView)dialogView.findViewById(R.id.dialog_update_imgv_close);
		remindCheckBox = (CheckBox)dialogView.findViewById(R.id.dialog_update_checkbox_remind);
		progressBar = (ProgressBar)dialogView.findViewById(R.id.dialog_update_load_progressbar);
		progressText = (TextView)dialogView.findViewById(R.id.dialog_update_txt_loading_progress);
		tipsText = (TextView)dialogView.findViewById(R.id.dialog_update_txt_loading_tips);
		
		descText.setText(Html.fromHtml(updateInfo.getDesc()));
		okButton.setOnClickListener(new ViewClickListener());
		closeButton.setOnClickListener(new ViewClickListener());
		
		// The remind check box is hidden for every updateType.
		switch(updateType){
		case 0:
			remindCheckBox.setVisibility(View.GONE);
			break;
		default:
			remindCheckBox.setVisibility(View.GONE);
		}
		// Progress views stay hidden until a download starts.
		progressBar.setVisibility(View.GONE);
		tipsText.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		if(forceUpdate){
			closeButton.setVisibility(View.GONE);
			remindCheckBox.setVisibility(View.GONE);
		}
		dialog = dialogBuilder.createCenterDialog(dialogView, -2);
		// Not cancelable, so Back does not close it; a forced update has no close button either.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void dismissDialog(){
		if(dialog!=null && dialog.isShowing()){
			dialog.cancel();
		}
	}
	
	public boolean isDialogShowing(){
		if(dialog!=null && dialog.isShowing()){
			return true;
		}
		return false;
	}
	
	public final class ViewClickListener implements View.OnClickListener{
		public void onClick(View v){
			switch(v.getId()){
			case R.id.dialog_update_imgv_close:
				dismissDialog();
				break;
			// Without a network, a toast explains why and the dialog becomes cancelable. With one,
			// the dialog locks, the OK button disappears and the close icon stops responding.
			// Progress then starts at 0 and the download begins.
			case R.id.dialog_update_btn_ok:
				boolean nwReady = NetworkUtil.isNetworkAvailable(activity);
				if(!nwReady){
					ToastUtil.showShortToast(activity,R.string.nw_exception);
					dialog.setCancelable(true);
				}else{
					dialog.setCancelable(false);
					okButton.setVisibility(View.GONE);
					closeButton.setOnClickListener(null);
					progressBar.setVisibility(View.VISIBLE);
					tipsText.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.VISIBLE);
					progressBar.setMax(100);
					progressBar.setProgress(0);
					progressText.setText("0%");
					startDownload();
				}
				break;
			}
		}
	}
	
	/**
	 * Each call builds a new downloader reporting to this dialog's UpdateHandler.
	 */
	public void startDownload(){
		apkDownloadTask = new FileDownloader(activity,handler,updateInfo.getUrl());
		apkDownloadTask.startDownload();
	}
	
	private final class DialogClickListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			// Negative retries: the progress display resets to 0 and a new download starts.
			// Positive gives up: a forced update of type 0 closes the dialog and exits the app,
			// and anything else just closes it.
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				progressBar.setMax(100);
				progressBar.setProgress(0);
				progressText.setText("0%");
				startDownload();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				if(forceUpdate && updateType == 0){
					if(UpdateDialog.this.dialog != null && UpdateDialog.this.dialog.isShowing()){
						UpdateDialog.this.dialog.cancel();
					}
					ExitHelper.exitApp(activity);
				}else{
					dismissDialog();
				}
				break;
			}
		}
	}
}
