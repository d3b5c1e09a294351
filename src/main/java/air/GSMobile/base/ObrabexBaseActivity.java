/*
 * Base activity whose subclasses override empty hooks: onMessage receives messages sent through
 * handler, onClick acts as a shared click listener, onBackKey replaces the back key's default
 * action, and the init, refresh, release and ready methods do nothing here. onCreate fetches the
 * audio manager that onKeyDown later uses to send the volume keys to the music stream, so key
 * handling depends on onCreate having run first.
 */
package air.GSMobile.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.stat.h;

import java.util.Map;

public class ObrabexBaseActivity extends Activity implements View.OnClickListener {
	protected Intent intent = null;
	public Map params = null;
	private AudioManager audioManager;
	public Handler handler = new ActivityHandler(this);

	protected void onBackKey() {
		
	}

	protected void onMessage(Message message) {
		
	}

	public void onClick(View view) {
		
	}


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Key codes 4, 24 and 25 are KeyEvent's back, volume-up and volume-down codes; any other
		// key returns the superclass result.
		switch (keyCode)
		{
		default:
			handled = super.onKeyDown(keyCode, event);
			return handled;
		// Returns true without calling super, so the activity is not finished unless onBackKey
		// finishes it.
		case 4:
			onBackKey();
			return handled;
		case 24:
		    audioManager.adjustStreamVolume(
				AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE,
				AudioManager.FLAG_SHOW_UI);
            break;
		case 25:
			audioManager.adjustStreamVolume(
				AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER,
				AudioManager.FLAG_SHOW_UI);
		}
		// volume keys are consumed, so the window does not adjust the volume a second time
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		h.c(this);
	}

	@Override
	protected void onResume() {
	  super.onResume();
	  h.b(this);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	}

	@Override
	protected void onStop() {
		    super.onStop();
	}

	protected void initViews()
	{
	}

	protected void initData()
	{
		
	}

	protected void initListeners()
	{
		
	}

	protected void onRefresh()
	{
	}

  protected void onRelease()
  {
  }

  protected void onReady()
  {
	  
  }
 
}
