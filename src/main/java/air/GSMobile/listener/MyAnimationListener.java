/*
 * Logs each animation start, repeat and end, and on end also calls onComplete, a hook that
 * subclasses can override to act once an animation finishes.
 */
package air.GSMobile.listener;

import air.GSMobile.util.LogUtil;

import android.view.animation.Animation;

public class MyAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		LogUtil.d("Animation End");
		onComplete(animation);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		LogUtil.d("Animation Repeat");
	}
	@Override
	public void onAnimationStart(Animation animation) {
		LogUtil.d("Animation Start");
	}
	
	protected void onComplete(Animation animation) {
		LogUtil.d("Animation onComplete");
	}

}
