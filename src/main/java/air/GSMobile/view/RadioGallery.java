package air.GSMobile.view;

import air.GSMobile.constant.HandlerCode;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Album gallery of the radio. Moving off the first album tells the radio screen to show the song
 * name again (4245), since the lyrics live on the first album only.
 */
public class RadioGallery extends Gallery {
	private Handler handler;

	public RadioGallery(Context context) {
		super(context);
		init();
	}

	public RadioGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Nothing is sent before setTimer supplies a handler, nor for position 0.
				if (handler != null && position != 0) {
					handler.sendEmptyMessage(HandlerCode.RADIO_MUSIC_NAME_VISIABLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Only stores the handler that receives 4245; no timer starts here.
	 */
	public void setTimer(Handler handler) {
		this.handler = handler;
	}
}
