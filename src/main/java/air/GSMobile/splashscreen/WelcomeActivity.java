/*
 * Splash screen that fills in the hooks of SplashScreenActivity: a white background, the logo
 * image, the app name and the slogan text. It names MainActivity as the screen that follows. On
 * creation it also initialises the login manager and the ad configuration.
 */
package air.GSMobile.splashscreen;

import air.GSMobile.MainActivity;
import air.GSMobile.R;
import air.GSMobile.personal.login.model.LoginManager;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.dsp.dtdsp.DspAdConfigCenter;
import com.elrara.libs.splashscreen.SplashScreenActivity;

public class WelcomeActivity extends SplashScreenActivity{

	@Override
	protected Class<?> getMainActivityClass() {
		return MainActivity.class;
	}

	@Override
	protected void startLayoutAnimation(RelativeLayout layout) {
		layout.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void startLogoAnimation(ImageView ivLogo) {
		ivLogo.setImageResource(R.drawable.ic_splash_screen_logo);
	}

	@Override
	protected void startTextAnimation(TextView tvText) {
		tvText.setText(R.string.app_name_CN);
		tvText.setTextColor(getResources().getColor(R.color.splashscreen_text_white_color));
		// getDimension already returns pixels, so the unit is PX to keep the size from being
		// scaled a second time.
		tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_20px));
	}

	@Override
	protected void showSlogan(TextView tvSlogan) {
		tvSlogan.setText(R.string.app_slogan);
		tvSlogan.setTextColor(getResources().getColor(R.color.splashscreen_text_white_color));
		tvSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_20px));
	}

	@Override
	protected void showFirstLogo(ImageView ivFirstLogo) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The base onCreate runs before both initialisations; the ad config gets the application
		// context rather than the activity.
		super.onCreate(savedInstanceState);
		LoginManager.init(this);
		DspAdConfigCenter.init(getApplicationContext(), false, false);
	}
}
