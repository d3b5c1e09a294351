/*
 * Controls a banner tip inside a given view. The view must contain banner_tips_txt and
 * banner_tips_close, and the banner starts with the no-network text. Each show makes the banner
 * visible and starts a countdown that hides it after three seconds, while the close button hides
 * it at once.
 */
package air.GSMobile.util;

import air.GSMobile.R;
import air.GSMobile.net.NetworkUtil;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TipUtil {
	private TextView tipsTxt;
	private ImageView closeTips;
	private View view;

	public TipUtil(View view) {
		this.view = view;

		initView();
	}

	private void initView() {
		tipsTxt = (TextView) view.findViewById(R.id.banner_tips_txt);
		closeTips = (ImageView) view.findViewById(R.id.banner_tips_close);

		closeTips.setOnClickListener(new BtnClickListener());

		tipsTxt.setText(R.string.no_network);
	}

	public void setTipTxt(String tips) {
		tipsTxt.setText(tips);
	}

	public void setTipTxt(int resId) {
		tipsTxt.setText(resId);
	}

	public void showTipLayout() {
		view.setVisibility(View.VISIBLE);
		tipsTimer();
	}

	public void showTipLayout(String tips) {
		tipsTxt.setText(tips);
		view.setVisibility(View.VISIBLE);
		tipsTimer();
	}

	public void showTipLayout(int resId) {
		tipsTxt.setText(resId);
		view.setVisibility(View.VISIBLE);
		tipsTimer();
	}

	public void hideTipLayout() {
		view.setVisibility(View.GONE);
	}

	/**
	 * Each call creates and starts its own timer. onTick is empty, so only onFinish matters and
	 * the 1000 ms interval has no effect.
	 */
	public void tipsTimer() {
		CountDownTimer timer = new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				view.setVisibility(View.GONE);
			}
		};
		timer.start();
	}

	/**
	 * Returns true when NetworkUtil reports a connection. Otherwise it shows the no-network
	 * banner, which then hides itself, and returns false.
	 */
	public boolean isNwAvailable(Activity activity) {
		if(!NetworkUtil.isNetworkAvailable(activity)){
			showTipLayout(R.string.no_network);
			return false;
		}else{
			return true;
		}
	}
	
	private class BtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.banner_tips_close:
				view.setVisibility(View.GONE);
				break;
			}
		}
	}

}
