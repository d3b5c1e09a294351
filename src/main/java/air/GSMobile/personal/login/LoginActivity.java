/*
 * Runs the login screen. Callers launch it for a result, either plainly or with a "start_type"
 * extra of 1, which marks a relogin launch. init reads that marker, and only a normal launch
 * registers with ForegroundTracker and reports pause and resume to it. A click on the login button
 * goes through LoginButtonListener to attemptLogin. That method rejects repeat taps while
 * loginInProgress is set, and otherwise hands a LoginCallback to the presenter.
 */
package air.GSMobile.personal.login;

import air.GSMobile.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.basekit.core.util.toast.ToastUtil;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.lifecycle.ForegroundTracker;

public class LoginActivity extends BaseActivity {

    private boolean startedFromRelogin;
    /**
     * Package-visible, not private, so classes in this package can read or reset it.
     */
    boolean loginInProgress;
    private LoginPresenter loginPresenter;

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public static void start(Context context, int requestCode) {
        Intent starter = new Intent(context, LoginActivity.class);
        ((Activity) context).startActivityForResult(starter, requestCode);
    }

    public static void startWithType(Context context, int requestCode) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.putExtra("start_type", 1);
        ((Activity) context).startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!startedFromRelogin) ForegroundTracker.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!startedFromRelogin) ForegroundTracker.onResume();
    }

    private void init() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, so only an explicit 1 counts as a relogin launch.
        startedFromRelogin = intent.getIntExtra("start_type", 0) == 1;

        if (!startedFromRelogin) ForegroundTracker.track(this);

        loginPresenter = new LoginPresenter(this);

        findViewById(R.id.btn_login).setOnClickListener(
                new LoginButtonListener(this)
        );
    }

    final void attemptLogin() {
        if (loginInProgress) {
            ToastUtil.show(this, "正在努力登录中，请稍等...");
            return;
        }
        // Set before the presenter call, so a second tap during the request takes the toast
        // branch.
        loginInProgress = true;
        loginPresenter.login(new LoginCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so back never closes the screen; other keys
        // go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
