package air.GSMobile.activity;

import air.GSMobile.base.ObrabexBaseActivity;

/**
 * Base of the screens that keep a QQ session; everything else comes from ObrabexBaseActivity.
 */
public class BaseActivity extends ObrabexBaseActivity {
	/**
	 * Starts null; nothing in this class assigns it.
	 */
	protected com.tencent.tauth.c tencentApi = null;
}
