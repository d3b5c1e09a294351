/*
 * Shows a full-width, transparent, undimmed banner dialog anchored yBottom pixels above the bottom
 * of the screen. The back key and outside touches do not close it; only the close image or an
 * optional countdown does. A single tip is shown as fixed text. With several tips, a Timer posts
 * message 257 every 3 seconds, and the Handler shows a randomly chosen tip. Cancelling the dialog
 * stops that timer and drops queued messages. setCountDownTime must be called before show().
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TipsDialog {
	private Activity activity;
	private Dialog dialog;
	private TextView infoTxt;
	private ImageView closeImgv;
	private int yBottom = 0;
	/**
	 * The single-string constructor wraps its tip in a one-element list. The list constructor
	 * stores the given reference, which may be null; showTips() treats null as empty.
	 */
	private List<String> infos = null;
	/**
	 * Milliseconds, used as the Timer delay in show(); zero or less means no auto-close.
	 */
	private int countDownTime = 0; // 自动关闭窗口倒计时
	private Timer tipsTimer = null;
	
	public TipsDialog(Activity activity, String info, int yBottom){
		this.activity = activity;
		this.yBottom = yBottom;
		infos = new ArrayList<String>();
		infos.add(info);
	}
	
	public TipsDialog(Activity activity, List<String> infos, int yBottom){
		this.activity = activity;
		this.yBottom = yBottom;
		this.infos = infos;
	}
	
	/**
	 * Read only inside show(), so a value set afterwards has no effect on the current display.
	 */
	public void setCountDownTime(int countDownTime){
		this.countDownTime = countDownTime;
	}
	
	public void show(){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.banner_tips, null);
		
		closeImgv = (ImageView)view.findViewById(R.id.banner_tips_close);
		closeImgv.setOnClickListener(new OnButtonClickListener());
		
		infoTxt = (TextView)view.findViewById(R.id.banner_tips_txt);
		infoTxt.setOnClickListener(new OnButtonClickListener());
		
		createTipsDialog(view);
		dialog.show();
		showTips();
		if(countDownTime > 0){  //  自动关闭窗口
			// This Timer is not stored, so closing early via the close image does not stop it; its
			// later cancel() does nothing because the dialog is no longer showing.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					cancel();
				}
			}, countDownTime);
		}
	}
	
	private void cancel(){
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
		}
	}
	
	// 设置窗口位置
	private void createTipsDialog(View view) {
		dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent); 
        window.requestFeature(Window.FEATURE_NO_TITLE);  // 设置窗口为无标题模式
        // 设置窗口位置
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        // Must come after requestFeature above; Android throws if a window feature is requested
        // after content is set.
        dialog.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		// With bottom gravity, y is measured upward from the bottom edge; for example, yBottom 100
		// places the banner 100 px above the bottom.
		lp.y = yBottom;  // 距底部偏移
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.0f;  // 背景不变暗
		window.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(false);    // 点击窗口外区域不关闭窗口
		dialog.setCancelable(false);  //  屏蔽返回键
		// This listener is the only place the rotating-tips timer is stopped.
		dialog.setOnCancelListener(new OnDialogCancelListener());
	}
	
	private void showTips(){
		// Null or empty input leaves the text blank and starts no timer.
		if(infos == null || infos.size() <= 0){
			infoTxt.setText("");
			return;
		}
		if(infos.size() == 1){
			infoTxt.setText(infos.get(0));
		}else{
			// 每3秒随机切换一条提示
			tipsTimer = new Timer();
			// The first run has zero delay, so a random tip appears right away; tips are drawn
			// independently and the same tip may appear twice in a row.
			tipsTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so the text change is passed to
					// the Handler rather than done here.
					handler.sendEmptyMessage(257);
				}
			}, 0, 3000);
		}
	}
	
	private class OnButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// infoTxt shares this listener, but its id has no case, so tapping the text does
			// nothing.
			switch(v.getId()){
			case R.id.banner_tips_close:
				cancel();
				break;
			}
		}
	}
	
	/**
	 * Created in a field initializer with no Looper argument, so it binds to the thread that
	 * constructs TipsDialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 257) {
				// nextInt(size) returns 0 to size-1; with 3 tips, the index is 0, 1 or 2.
				int index = new Random().nextInt(infos.size());
				infoTxt.setText(infos.get(index)) ;
			}
		};
	};
	
	private class OnDialogCancelListener implements DialogInterface.OnCancelListener{
		@Override
		public void onCancel(DialogInterface dialog) {
			if(tipsTimer != null){
				tipsTimer.cancel();
				tipsTimer = null;
			}
			// Drops any 257 messages already queued, so the text is not updated after the dialog
			// closes.
			handler.removeMessages(257);
		}
	}
}
