/*
 * Shows how much space two folders take and lets the user clear either one after a confirm dialog.
 * onCreate picks the root, builds both paths, wires the views and calls onConfirm, which starts
 * one measuring thread per folder. The size texts change only in onMessage, on codes 258 and 259.
 * The dialogs hand the clearing to listener objects that are given the activity, and code 257
 * opens the dialog whose confirm measures again.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.base.ObrabexBaseActivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

/**
 * 设置：显示缓存和数据大小，确认后清除
 */
public class SettingActivity extends ObrabexBaseActivity {

	/**
	 * Both paths are set in onCreate before the size threads start. They are package-visible, so
	 * the task and listener classes of this package that are given the activity can reach them.
	 */
	String cachePath, dataPath;

	private TextView titleText, cacheSizeText, dataSizeText;
	private ImageButton leftButton;

	/**
	 * Measures both sizes again; called from the dialog shown once a clear has finished.
	 */
	void onConfirm() {
		// Each folder is measured on its own thread, so neither blocks the UI thread or waits for
		// the other. The two texts may therefore change in either order.
		new Thread(new SettingCacheSizeTask(this)).start();
		new Thread(new SettingDataSizeTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Songs are downloaded under CgwDownload and the radio keeps its files under cgw, both on
		// the SD card when one is mounted.
		File root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : getFilesDir();
		cachePath = root.getPath() + File.separator + "CgwDownload";
		dataPath = root.getPath() + File.separator + "cgw";
		// initViews must run before initData, which uses titleText and leftButton. Both must run
		// before onConfirm, so the size texts exist when the results arrive.
		this.initViews();
		this.initData();
		onConfirm();
	}

	@Override
	protected final void initViews() {
		super.initViews();
		titleText = (TextView) findViewById(R.id.banner_title_text);
		leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		cacheSizeText = (TextView) findViewById(R.id.setting_txt_cache_size);
		dataSizeText = (TextView) findViewById(R.id.setting_txt_data_size);
	}

	@Override
	protected final void initData() {
		super.initData();
		titleText.setText(R.string.title_setting);
		leftButton.setOnClickListener(this);
		findViewById(R.id.setting_layout_cache).setOnClickListener(this);
		findViewById(R.id.setting_layout_data).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A row click only opens its dialog; nothing is cleared until the positive button is
		// pressed.
		switch (v.getId()) {
			case R.id.setting_layout_cache:
				new AlertDialog.Builder(this).setTitle(R.string.setting_clear_cache)
						.setMessage(R.string.setting_clear_cache_msg)
						.setPositiveButton(R.string.ok, new SettingClearCacheListener(this))
						.setNegativeButton(R.string.cancel, new SettingCancelListener(this)).show();
				break;
			case R.id.setting_layout_data:
				new AlertDialog.Builder(this).setTitle(R.string.setting_clear_data)
						.setMessage(R.string.setting_clear_data_msg)
						.setPositiveButton(R.string.ok, new SettingClearDataListener(this))
						.setNegativeButton(R.string.cancel, new SettingDismissListener(this)).show();
				break;
			case R.id.banner_title_btn_left:
				onBackKey();
				break;
		}
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		finish();
	}

	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case 257:
				new AlertDialog.Builder(this).setMessage(R.string.setting_cleared)
						.setPositiveButton(R.string.ok, new SettingConfirmListener(this))
						.setNegativeButton(R.string.cancel, new SettingNoopListener(this)).show();
				break;
			case 258:
				// For codes 258 and 259, msg.obj must be a String, or this cast throws
				// ClassCastException.
				cacheSizeText.setText((String) msg.obj);
				break;
			case 259:
				dataSizeText.setText((String) msg.obj);
				break;
		}
	}
}
