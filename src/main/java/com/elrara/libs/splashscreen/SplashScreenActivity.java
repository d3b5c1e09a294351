/*
 * Runs a splash screen whose subclass supplies the animations, slogan, first logo and main
 * activity class. onCreate sets the layout, binds every view, starts the subclass animations and
 * shows the environment label. It then starts an advert fetch whose results go to a
 * SplashCallback, and posts a SplashDelayTask after 100 ms. goToMain queues a message to a
 * SplashHandler 2500 ms later, and the back key is not acted on while the splash is showing.
 */
package com.elrara.libs.splashscreen;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.core.util.ScreenUtil;
import com.elrara.libs.R;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.config.Environment;

public abstract class SplashScreenActivity extends BaseActivity {

    /**
     * Package-private, like advertView, linkView and skipEnabled, so other classes in this package
     * can reach it.
     */
    RelativeLayout defaultLayout;
    private ImageView logoView;
    private TextView appNameView;
    private TextView sloganView;
    ImageView advertView;
    TextView linkView;
    private TextView environmentView;
    private ImageView firstLogoView;

    boolean skipEnabled = true;

    /**
     * Created with the field, so this single callback instance is the one handed to the fetcher in
     * fetchAdvertConfig.
     */
    private AdvertCallback advertCallback = new SplashCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // bindViews must run before setupViews, since setupViews passes the bound views to the
        // abstract hooks.
        bindViews();
        setupViews();
        scheduleSplash();
    }

    private void bindViews() {
        defaultLayout = (RelativeLayout) findViewById(R.id.splash_default_layout);
        logoView = (ImageView) findViewById(R.id.splash_logo_imageview);
        appNameView = (TextView) findViewById(R.id.splash_app_name_textview);
        sloganView = (TextView) findViewById(R.id.splash_slogan_textview);
        advertView = (ImageView) findViewById(R.id.splash_advert_imageview);
        linkView = (TextView) findViewById(R.id.splash_link_txt);
        environmentView = (TextView) findViewById(R.id.splash_environment_txt);
        firstLogoView = (ImageView) findViewById(R.id.splash_first_logo);
    }

    private void setupViews() {
        startLayoutAnimation(defaultLayout);
        startLogoAnimation(logoView);
        startTextAnimation(appNameView);
        showSlogan(sloganView);

        showFirstLogo(firstLogoView);
        showEnvironmentLabel();

        fetchAdvertConfig();
    }

    private void scheduleSplash() {
        // The Handler is created on the thread running onCreate, so SplashDelayTask runs on that
        // thread's looper about 100 ms later.
        new Handler().postDelayed(new SplashDelayTask(this), 100);
    }

    /**
     * Declared final, so subclasses cannot change the 2500 ms delay or the handler used; each call
     * creates a new SplashHandler and queues message 0.
     */
    final void goToMain() {
        new SplashHandler(this).sendEmptyMessageDelayed(0, 2500);
    }

    private void showEnvironmentLabel() {
        // Mode 0 hides the label; any other mode shows a fixed test-environment label.
        if (Environment.mode == 0) {
            environmentView.setVisibility(View.GONE);
        } else {
            environmentView.setVisibility(View.VISIBLE);
            environmentView.setText("测试环境");
        }
    }

    private void fetchAdvertConfig() {
        AdvertFetcher advertFetcher = new AdvertFetcher(this);
        advertFetcher.fetch(advertCallback);
    }

    private void setLinkText(String link) {
        String text;
        if (link.length() > 10) {
            text = link.substring(0, 10);
        } else {
            text = link;
        }
        linkView.setText(text);
    }

    /**
     * Each call replaces the previous click listener with one bound to the given link.
     */
    final void setAdvertClickListener(final String link) {
        advertView.setOnClickListener(new AdvertClickListener(this, link));
    }

    private void showAdvertImage(Bitmap advertBitmap) {
        int width = advertBitmap.getWidth();
        int height = advertBitmap.getHeight();

        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);

        screenHeight -= getStatusBarHeight();

        // scale the image so that it covers the whole area below the status bar
        int targetWidth, targetHeight;
        if (width * screenHeight > screenWidth * height) {
            targetHeight = screenHeight;
            targetWidth = screenHeight * width / height;
        } else {
            targetWidth = screenWidth;
            targetHeight = screenWidth * height / width;
        }
        advertView.getLayoutParams().width = targetWidth;
        advertView.getLayoutParams().height = targetHeight;
        advertView.setImageBitmap(advertBitmap);
    }

    private int getStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled without calling the superclass, so the default back
        // handling never starts and the splash does not close on it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract void startLayoutAnimation(RelativeLayout defaultLayout);

    protected abstract void startLogoAnimation(ImageView logoView);

    protected abstract void startTextAnimation(TextView appNameView);

    protected abstract Class<?> getMainActivityClass();

    protected abstract void showSlogan(TextView sloganView);
    protected abstract void showFirstLogo(ImageView firstLogoView);

}
