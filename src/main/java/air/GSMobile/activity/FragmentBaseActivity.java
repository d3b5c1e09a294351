package air.GSMobile.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host fragments.
 */
public class FragmentBaseActivity extends FragmentActivity {
}
