/*
 * Personal centre home screen that shows the user's nickname and avatar, plus a tip marker for an
 * app version the user has not yet viewed. onCreate wires one shared click listener to the title
 * bar and to each entry row, then loadUser refreshes the tip and checks the cached profile. If the
 * cached avatar URL or nickname is empty, the profile is fetched through UserInfoLoader with a
 * PersonalLoginListener; otherwise both are shown straight from UserInfoStore. The package-private
 * methods can be called by classes in this package that hold the activity.
 */
package air.GSMobile.personal;

import air.GSMobile.MainActivity;
import air.GSMobile.R;
import air.GSMobile.browser.BrowserActivity;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.config.UrlConfig;
import air.GSMobile.personal.data.UserInfoLoader;
import air.GSMobile.personal.data.UserInfoStore;
import air.GSMobile.personal.login.data.LoginManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.app.util.AppVersion;
import com.elrara.libs.common.widget.TitleBar;
import com.elrara.libs.image.ImageLoadHelper;
import com.elrara.libs.prefs.VersionPrefs;

import java.util.Set;

/**
 * 个人中心首页
 */
public class PersonalActivity extends CgwBaseActivity {

	private View tipView;
	private TextView nicknameView;
	/**
	 * Package-private, unlike the other views, so classes in this package can reach it.
	 */
	ImageView avatar;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, PersonalActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		initViews();
		loadUser();
	}

	private void initViews() {
		PersonalClickListener listener = new PersonalClickListener(this);
		// The title bar is built from the window's decor view, so its widgets are looked up across
		// the whole layout.
		TitleBar titleBar = new TitleBar(this.getWindow().getDecorView());
		titleBar.setOnClickListener(listener);
		titleBar.getTitleView().setText(R.string.personal_titlebar_back_text);
		titleBar.getTitleView().setText(R.string.personal_titlebar_title);

		findViewById(R.id.ll_interchange_records).setOnClickListener(listener);
		findViewById(R.id.ll_personal_info).setOnClickListener(listener);
		findViewById(R.id.ll_other_features).setOnClickListener(listener);
		findViewById(R.id.btn_exit).setOnClickListener(listener);
		tipView = findViewById(R.id.img_tip);
		tipView.setOnClickListener(listener);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		avatar = (ImageView) findViewById(R.id.img_avatar);
	}

	private void loadUser() {
		// The tip is updated first, whether or not a profile fetch turns out to be needed.
		updateTipVisibility();
		checkLogin();
	}

	private void checkLogin() {
		String avatarUrl = UserInfoStore.getAvatarUrl(this);
		String nickname = UserInfoStore.getNickname(this);
		// Both values must be cached to skip the fetch. For example, a stored nickname with an
		// empty avatar URL still triggers UserInfoLoader.load.
		if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(nickname)) {
			UserInfoLoader.load(this, new PersonalLoginListener(this));
		} else {
			showNickname();
			loadAvatar();
		}
	}

	/**
	 * 显示用户名
	 */
	final void showNickname() {
		String nickname = UserInfoStore.getNickname(this);
		// A null or empty nickname becomes an empty string before the text is set.
		if (TextUtils.isEmpty(nickname)) {
			nickname = "";
		}
		nicknameView.setText(nickname);
	}

	/**
	 * 更新尖角红点显示
	 */
	private void updateTipVisibility() {
		String currentVersion = AppVersion.getVersionName(this);
		Set<String> versions = VersionPrefs.getViewedVersions(this);
		// If the current version name is already in the viewed set, the tip is hidden with GONE,
		// which frees its space; otherwise it is shown.
		if (!versions.contains(currentVersion)) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载用户头像
	 */
	final void loadAvatar() {
		String avatarUrl = UserInfoStore.getAvatarUrl(this);
		// With no URL, nothing is requested and the avatar view keeps whatever it already shows.
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoadHelper.load(avatarUrl, new PersonalAvatarCallback(this), null, false);
		}
	}

	final void exitToMain() {
		// The logout happens before the main screen is started.
		LoginManager.logout(this);
		MainActivity.start(this);
	}

	final void openOtherFeatures() {
		BrowserActivity.start(this, "其他功能", UrlConfig.OTHER_FEATURES_URL);
	}
}
