/*
 * Adapts Animation.AnimationListener so subclasses only override onAnimationDone, which
 * onAnimationEnd calls; start and repeat events are ignored.
 */
package air.GSMobile.listener;

import android.view.animation.Animation;

public class BaseAnimationListener implements Animation.AnimationListener  {
    
	public void onAnimationStart(Animation animation) {}  
	
	public void onAnimationEnd(Animation animation) {
		onAnimationDone();
	}  
	
	public void onAnimationRepeat(Animation animation) {}  
	
	protected void onAnimationDone(){
		
	}
	
}
