/*
 * Builds a reusable login screen. Subclasses supply the login type, a default account, an icon and
 * a background resource, plus an optional extra view. onCreate sets the layout and then wires the
 * title bar and the LoginView. The LoginView gets its state listener before its type, icon and
 * background are set, and onDestroy later releases that same LoginView.
 */
package com.elrara.libs.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.base.lib.core.util.ActivityUtil;
import com.elrara.libs.R;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.common.titlebar.TitleBarHelper;

public abstract class DTLoginActivity extends BaseActivity {
    private LoginView loginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initLoginView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginView is assigned only in initLoginView during onCreate, so this release depends on
        // onCreate having completed.
        loginView.release();
    }

    private void initLoginView() {
        // The title bar is looked up from the decor view, so this must run after setContentView in
        // onCreate.
        TitleBarHelper titleBarHelper = new TitleBarHelper(getWindow().getDecorView());
        titleBarHelper.getTitleView().setText("登录");
        titleBarHelper.setButtonListener(new LoginButtonListener(this));
        String account = getDefaultAccount();
        // A null or empty default account leaves the subtitle as the layout defines it.
        if (!TextUtils.isEmpty(account)) {
            titleBarHelper.getSubTitleView().setText(account);
        }

        FrameLayout otherLayout = (FrameLayout) findViewById(R.id.login_other_layout);
        View otherView = getOtherView();
        if (otherView != null) {
            otherLayout.addView(otherView);
        }
        loginView = (LoginView) findViewById(R.id.login_loginview);
        loginView.setStateListener(new LoginStateListener(this));
        loginView.setLoginType(getLoginType());
        loginView.setIconResId(getIconResId());
        loginView.setBackgroundResId(getBackgroundResId());
    }

    /**
     * Returns null by default, in which case nothing is added to the login_other_layout container.
     */
    protected View getOtherView() {
        return null;
    }

    protected abstract int getLoginType();
    protected abstract String getDefaultAccount();
    protected abstract int getIconResId();
    protected abstract int getBackgroundResId();
}
