/*
 * Hides the soft keyboard when a touch starts on the attached view, and returns false so the view
 * still receives the event.
 */
package air.GSMobile.activity.homeinfo;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理触摸监听器。
 * 
 */
final class SecretMsgTouchListener implements View.OnTouchListener {
  final HomInfoSecretMsgActivity activity;

  /**
   * 构造函数。
   * 
   */
  SecretMsgTouchListener(HomInfoSecretMsgActivity activity) {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      /* 按下时隐藏键盘 */
      activity.hideKeyboard();
    }
    /* 不消费触摸事件 */
    return false;
  }

}
