/*
 * Lets a logged-in player redeem a CD key and turns the server's reward string into granted items.
 * checkCdkey validates the input, network and login, then runs CdkeyExchangeTask on a background
 * thread named checkCDKeyThread while a progress dialog shows. Without login it starts the login
 * screen instead, and a returned result code of 292 sets login_flag. parseReward grants each
 * reward through BaseManager and DbManager and returns a readable summary. FocusHintListener hides
 * the edit box's hint while it has focus.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.database.DbManager;
import air.GSMobile.model.PlayList;
import air.GSMobile.core.BaseManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.PlaylistApi;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class CdkeyActivity extends BaseActivity {
	EditText keyEdit;
	ContestApi cdkeyService;

	BaseManager settings;
	DbManager store;

	Handler resultHandler = new CdkeyHandler(this);
	
	private Button commitButton;

	// 解析兑换结果 "名称*数量|名称*数量"，发放奖励并返回可显示的文字
	static String parseReward(CdkeyActivity activity, String result) {
		// count rows of two are allocated here, but each row is then replaced by the split of its
		// own entry.
		int[] dimensions = new int[2];
		// For example, "GOLD*100|L42*1" gives two entries: GOLD adds 100 to the GOLD pref and is
		// shown under the gold label, and L42 refers to playlist id 42. A count that is not an
		// integer makes parseInt throw NumberFormatException.
		String[] entries = result.split("\\|");
		int count = dimensions[0] = entries.length;
		dimensions[1] = 2;
		String[][] rewards = (String[][]) Array.newInstance(String.class, dimensions);
		StringBuffer buffer = new StringBuffer();
		for (int index = 0; index < count; index++) {
			rewards[index] = entries[index].split("\\*");
			if ("GOLD".equals(rewards[index][0])) {
				rewards[index][0] = activity.getString(R.string.gold);
				activity.settings.addToPref("GOLD", Integer.parseInt(rewards[index][1]));
			} else if (rewards[index][0].startsWith("L")) {
				String playlistId = rewards[index][0].substring(1, rewards[index][0].length());
				boolean found;
				// A playlist already known locally is only marked as owned; otherwise it is
				// fetched by id and the result is inserted into the store.
				if (activity.settings.getPlaylist(playlistId) != null) {
					activity.store.markPlaylistMine(playlistId);
					found = true;
				} else {
					List ids = new ArrayList<>();
					ids.add(playlistId);
					List playlists = new PlaylistApi(activity).fetchPlaylistsByIds(ids);
					if (playlists != null && !playlists.isEmpty()) {
						found = true;
					} else {
						found = false;
					}
					activity.store.insertPlaylists(playlists);
				}
				// An unknown playlist ends parsing with the default tip, while rewards from
				// earlier entries have already been granted and stay granted.
				if (!found) {
					return activity.getString(R.string.cdkey_tips_default);
				}
				PlayList owned = activity.settings.getPlaylist(playlistId);
				rewards[index][0] = owned != null ? owned.getName() : activity.getString(R.string.playlist);
			} else {
				String key = rewards[index][0];
				String name = activity.settings.getItemName(key);
				// Item keys with an empty name are neither renamed nor credited, but still appear
				// in the summary under the raw key.
				if (!"".equals(name)) {
					rewards[index][0] = name;
					activity.settings.addToPref(key, Integer.parseInt(rewards[index][1]));
				}
			}
			buffer.append(rewards[index][0]).append("*").append(rewards[index][1]).append(";");
		}
		// Every entry appends a trailing ';', which is cut here; e.g. two entries give
		// "A*100;B*1".
		return buffer.substring(0, buffer.length() - 1);
	}

	static void checkCdkey(CdkeyActivity activity) {
		String key = activity.keyEdit.getText().toString();
		int length = key.length();
		// An empty key shows the cdkey_null toast; a non-empty key with no network shows the
		// network toast.
		if (key != null && !"".equals(key) && length > 0) {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.showShortToast(activity, R.string.nw_exception);
			} else {
				String openId = activity.settings.getStringPref("openid", "");
				// The exchange needs both the logged-in state and a non-empty openid; otherwise
				// login starts, and the key has to be submitted again afterwards.
				if (activity.settings.isLoggedIn() && !"".equals(openId)) {
					ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_cdkey);
					new Thread(new CdkeyExchangeTask(activity, openId, key), "checkCDKeyThread").start();
				} else {
					Navigator.startLogin(activity);
				}
			}
		} else {
			ToastUtil.showShortToast(activity, R.string.cdkey_null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 292 (logged in) sets login_flag and shows a toast.
		if (resultCode == 292) {
			settings.putPref("login_flag", true);
		}
		if(resultCode==292){
			ToastUtil.showShortToastText(this, "登录成功，请继续操作");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cdkey);
		
		settings = new BaseManager(this);
		store = new DbManager(this);
		cdkeyService = new ContestApi(this);
		
		((TextView) findViewById(R.id.banner_title_text)).setText(R.string.cdkey_title);
		
		ImageButton leftBtn = (ImageButton)findViewById(R.id.banner_title_btn_left);
		leftBtn.setImageResource(R.drawable.title_icon_back);
		leftBtn.setOnClickListener(new CdkeyCloseClickListener(this));
		
		findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		commitButton = (Button) findViewById(R.id.cdkey_btn_comit);
		keyEdit = (EditText) findViewById(R.id.cdkey_edt_key);
		
		commitButton.setOnClickListener(new CdkeyExchangeClickListener(this));
		
		FocusHintListener focusHintListener = new FocusHintListener();
		keyEdit.setOnFocusChangeListener(focusHintListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
			
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private final class FocusHintListener implements View.OnFocusChangeListener {
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			// The hint is parked in the view tag while the box has focus and restored from it on
			// blur, so the blur branch relies on an earlier focus having set the tag.
			EditText editView = (EditText) v;
			if (!hasFocus) {
				editView.setHint(editView.getTag().toString());
			} else {
				editView.setTag(editView.getHint().toString());
				editView.setHint("");
			}
		}
	}
}
