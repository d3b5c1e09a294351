/*
 * Shows the web page named by the intent extra "url" inside this screen. The back button in the
 * title bar walks back through the page history before closing the screen.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.base.ObrabexBaseActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

/**
 * 网页：显示extra "url"的页面
 */
public class WebViewActivity extends ObrabexBaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ImageButton leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		leftButton.setOnClickListener(this);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is off by default in a WebView; it is turned on here so scripted pages run.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view rather than in the browser.
		webView.setWebViewClient(new WebViewClient());
		// The extra is read once, in onCreate.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.banner_title_btn_left) {
			onBackKey();
		}
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		// The title button and the back key share this path.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
