/*
 * Adds dragging, flinging and toggling to the side panel host. The center view scrolls to negative
 * x to reveal the left panel (fully open at -leftWidth) and to positive x for the right one (open
 * at rightWidth), and contentLayer trails it by 5 px. onInterceptTouchEvent claims a gesture once
 * horizontal movement passes the touch slop, and picks the side from its direction. Drags that
 * start in an advert strip or the bottom tab area, whose bounds come from HomeManager preferences,
 * are held back. onTouchEvent follows the finger with clamping, and on release animates open or
 * closed.
 */
package air.GSMobile.slidingview;

import air.GSMobile.core.HomeManager;
import air.GSMobile.activity.CgwApplication;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * 加了功能的侧滑view
 *
 */
public class SlidingView extends BaseSlidingView {
	// 变量
	// 滑动起始位置
	private float downX, downY;
	// 是否在底部按钮区域内
	private boolean inFindArea = false;
	// 是否滑动
	private boolean dragging = true;
	// 状态保存
	private boolean savedLeftEnabled = true;
	/**
	 * Sides that were enabled before a toggle opened a panel; they are restored when that panel
	 * closes.
	 */
	private boolean savedRightEnabled = false;
	// 状态实例
	private boolean leftPending = false;
	/**
	 * Set while a panel opened by a toggle is open, so the saved sides are restored once, and only
	 * for a panel the toggle opened.
	 */
	private boolean rightPending = false;
	// 按下时是否落在已打开侧滑的露出区域
	private boolean closeOnTap = false;
	
	/**
	 * Vertical bounds in pixels: a touch down in (advertTop, advertBottom] while closed disables
	 * both sides, and a drag starting in (tabTop, pageBottom] is not followed.
	 */
	private int advertTop = 0, advertBottom = 0, tabHeight = 0, pageBottom = 0, tabTop = 0;
	/**
	 * Makes getData run once, on the first ACTION_DOWN, so the preferences are read at first touch
	 * rather than at construction.
	 */
	private boolean dataLoaded = false;
	
	private HomeManager settings;

	// 初始化view
	public SlidingView(Context context) {
		super(context);
		initSettings();
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	public SlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}
	
	/**
	 * close left
	 * @param x
	 * @return
	 */
	private boolean canCloseLeft(float x) {
		// True when the left panel is fully open and x lies in the exposed strip right of it; with
		// leftWidth 842, scrollX -842 and x 900 qualify.
		return centerView.getScrollX() == -leftWidth && x > leftWidth;
	}

	/**
	 * close right
	 * @param x
	 * @return
	 */
	private boolean canCloseRight(float x) {
		// The mirror case for the right panel: fully open at rightWidth and x left of screenWidth
		// - rightWidth, which is x below 238 on a 1080 px screen.
		return centerView.getScrollX() == rightWidth && x < screenWidth - rightWidth;
	}
	
	private void initSettings() {
		// The view's context must be an Activity; any other context throws ClassCastException
		// during construction.
		settings = new HomeManager((Activity) getContext());
	}
	
	private void getData() {
		advertTop = settings.getIntPref("main_find_advert_top", 0);
		advertBottom = settings.getIntPref("main_find_advert_bottom", 0);
		tabHeight = settings.getIntPref("main_tablayout_height", 0);
		pageBottom = screenHeight;
		// The tab area covers the bottom tabHeight pixels; a 1920 px screen with tabHeight 150
		// gives (1770, 1920].
		tabTop = screenHeight - tabHeight;
	}

	/**
	 * Animate
	 */
	private void animateTo(int i) {
		// startScroll's third argument is a distance, so callers pass the target minus the current
		// value; opening from 0 uses i = -leftWidth. The animation runs for 500 ms.
		int dx = centerView.getScrollX();
		scroller.startScroll(dx, centerView.getScrollY(), i, centerView.getScrollY(), 500);
		invalidate();
		CgwApplication.getInstance().setSlideState(0);
	}

	public final void toggleLeft() {
		int i = centerView.getScrollX();
		// Acts only when fully closed or fully open; positions in the middle of a drag or an
		// animation are ignored.
		if (i == 0) {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.INVISIBLE);
			animateTo(-leftWidth);
			// Saves the current sides and enables only the left one while it is open, so a drag
			// can close it.
			savedLeftEnabled = leftEnabled;
			savedRightEnabled = rightEnabled;
			leftPending = true;
			setEnabledSides(true, false);
		} else if (i == -leftWidth) {
			// A distance of leftWidth brings scrollX from -leftWidth back to 0.
			animateTo(leftWidth);
			if (leftPending) {
				leftPending = false;
				setEnabledSides(savedLeftEnabled, savedRightEnabled);
			}
		}
	}

	public final void toggleRight() {
		int i = centerView.getScrollX();
		if (i == 0) {
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
			animateTo(rightWidth);
			savedLeftEnabled = leftEnabled;
			savedRightEnabled = rightEnabled;
			rightPending = true;
			setEnabledSides(false, true);
		} else if (i == rightWidth) {
			animateTo(-rightWidth);
			if (rightPending) {
				rightPending = false;
				setEnabledSides(savedLeftEnabled, savedRightEnabled);
			}
		}
	}

	public final boolean isLeftOpen() {
		return centerView.getScrollX() == -leftWidth;
	}

	/**
	 * scroller view
	 */
	@Override
	public void computeScroll() {
		
		// Returns once the animation ends; computeScrollOffset moves the scroller on to the
		// current time.
		if (scroller.isFinished() || !scroller.computeScrollOffset()) {
			return;
		}
		int x = centerView.getScrollX(), y = centerView.getScrollY(), curX = scroller.getCurrX(), curY = scroller
				.getCurrY();
		// contentLayer trails the center view by 5 px toward zero; curX -842 puts it at -837.
		if (centerView != null && (x != curX || y != curY)) {
			centerView.scrollTo(curX, curY);
			if (curX < 0)
				contentLayer.scrollTo(curX + 5, curY);
			else
				contentLayer.scrollTo(curX - 5, curY);
		}
		// Invalidating again keeps computeScroll running each frame until the scroller finishes.
		invalidate();
	}

	public final boolean isRightOpen() {
		return centerView.getScrollX() == rightWidth;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e1) {
		// The return value of dragging decides whether children lose the gesture; each down resets
		// it to false unless the down lands on an open panel's exposed strip.
		final float x = e1.getX(), y = e1.getY();
		switch (e1.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if(!dataLoaded) {
				getData();
				dataLoaded = true;
			}
			downX = x;
			downY = y;
			dragging = false;
			// When both flags are set, the right panel is shown, because its branch runs last.
			if (leftEnabled) {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.INVISIBLE);
			}
			if (rightEnabled) {
				leftView.setVisibility(View.INVISIBLE);
				rightView.setVisibility(View.VISIBLE);
			}
			// A down on an open panel's exposed strip is claimed at once, so ACTION_UP can close
			// the panel.
			closeOnTap = canCloseLeft(x) || canCloseRight(x);
			if (closeOnTap)
				dragging = true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float dX = x - downX;
			final float absX = Math.abs(dX);
			final float absY = Math.abs(y - downY);
			
			//根据滑动方向 分别置开关状态
			if(!settings.getBoolPref("main_viewpager_flag", false)) {
				//判断侧滑开关
				if (centerView.getScrollX() == 0) {
					// Only while closed, and when the main_viewpager_flag preference is false: a
					// start in the advert strip disables both sides, a rightward drag enables only
					// the left and a leftward drag only the right.
					if(downY <= advertBottom && downY > advertTop) {
						//如果touch在广告区域内 则左右侧滑都为false
						setEnabledSides(false, false);
					}
					else if(dX > 0){
						//只有左边开关开
						setEnabledSides(true, false);
						leftView.setVisibility(View.VISIBLE);
						rightView.setVisibility(View.INVISIBLE);
					}								
					else if(dX < 0){
						//只有右边开关开
						setEnabledSides(false, true);
						leftView.setVisibility(View.INVISIBLE);
						rightView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			//判断是否在找页面的button范围内
			if(downY <= pageBottom && downY > tabTop && centerView.getScrollX() == 0){
				inFindArea = true;
			}
			else {
				inFindArea = false;
			}
			
			// A drag starts once horizontal travel exceeds both the slop and the vertical travel;
			// with slop 16, 20 px across and 5 px down qualifies. Resetting downX makes the first
			// scroll step start from here.
			if (absX > touchSlop && absX > absY) {
				if (leftEnabled) {
					if (centerView.getScrollX() < 0.0F) {
						dragging = true;
						downX = x;
					} else if(dX > 0){
						dragging = true;
						downX = x;
					}
				} else if (rightEnabled) {
					if (centerView.getScrollX() > 0.0F) {
						dragging = true;
						downX = x;
					} else if(dX < 0){
						dragging = true;
						downX = x;
					}
				}
			}
			break;
		}

		default:
			break;
		}
		return dragging;
	}
	@Override
	public boolean onTouchEvent(MotionEvent e1) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(e1);
		final float x = e1.getX(), y = e1.getY();
		switch (e1.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			// A touch during the settle animation stops it where it is, so the finger takes over
			// from that position.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			downX = x;
			downY = y;
			
			if(centerView.getScrollX() == -leftWidth && downX < leftWidth) {
				//点击在本来打开的侧滑键的左边
			}else if(centerView.getScrollX()==rightWidth && downX>leftWidth) {
				//点击在本来打开的侧滑键的右边
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (dragging && !inFindArea) {
				// The finger's movement is reversed, because a rightward move reveals the left
				// panel; moving 10 px right lowers scrollX by 10.
				final float dX = downX - x;
				downX = x;
				float scrollX = centerView.getScrollX() + dX;

				if (leftEnabled) {
					leftView.setVisibility(View.VISIBLE);
					rightView.setVisibility(View.INVISIBLE);
					// With the left side enabled scrollX cannot go positive, and with the right
					// side enabled it cannot go negative.
					if ( scrollX > 0) {
						scrollX = 0;
					}
				}
				if (rightEnabled) {
					leftView.setVisibility(View.INVISIBLE);
					rightView.setVisibility(View.VISIBLE);
					if (scrollX < 0) {
						scrollX = 0;
					}
				}
				// When a panel is already partly open, the value is also clamped to the panel
				// width; scrollX -800 moved by a further -100 stops at -842 when leftWidth is 842.
				if (dX < 0.0F && centerView.getScrollX() < 0.0F) {
					if ( scrollX > 0.0F) {
						scrollX = 0.0F;
					} else if (scrollX < -leftWidth)
						scrollX = -leftWidth;
				} else if (dX > 0.0F && centerView.getScrollX() > 0.0F) {
					if ( scrollX < 0.0F)
						scrollX = 0.0F;
					else if (scrollX > rightWidth)
						scrollX = rightWidth;
				}
				if (this.centerView != null) {
					centerView.scrollTo((int) scrollX, centerView.getScrollY());
					if (scrollX < 0.0F)
						contentLayer.scrollTo((int) scrollX + 5, contentLayer.getScrollY());
					else
						contentLayer.scrollTo((int) scrollX - 5, contentLayer.getScrollY());
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (dragging) {
				final VelocityTracker tracker = velocityTracker;
				// Units are px per 100 ms, so 50 is 500 px/s; a positive value is a rightward
				// fling.
				tracker.computeCurrentVelocity(100);
				final float vel = tracker.getXVelocity();
				int to = 0;
				final int currentX = centerView.getScrollX();
				// A rightward fling opens the left panel and a leftward fling closes it; otherwise
				// it snaps to the nearer end. With leftWidth 842, scrollX -500 is past -421, so to
				// = -342 opens it.
				if (currentX <= 0 && leftEnabled) {
					if (vel > 50.0f) {//滑动 速度太快
						to = -leftWidth - currentX;
					} else if (vel < -50.0f) {//滑动速度太快
						to = -currentX;
						if (leftPending) {
							leftPending = false;
							setEnabledSides(savedLeftEnabled, savedRightEnabled);
						}
					} else if (currentX < -leftWidth / 2) {
						to = -leftWidth - currentX;
					} else if (currentX >= -leftWidth / 2) {
						to = -currentX;
						if (leftPending) {
							leftPending = false;
							setEnabledSides(savedLeftEnabled, savedRightEnabled);
						}
					}
				}
				// The right side mirrors this with the fling signs reversed; at scrollX 0 with
				// both sides enabled this block runs last, so its distance is used.
				if (currentX >= 0 && rightEnabled) {
					if (vel < -50.0f)
						to = rightWidth - currentX;
					else if (vel > 50.0f) {
						to = -currentX;
						if (rightPending) {
							rightPending = false;
							setEnabledSides(savedLeftEnabled, savedRightEnabled);
						}
					} else if (currentX > rightWidth / 2)
						to = rightWidth - currentX;
					else if (currentX <= rightWidth / 2) {
						to = -currentX;
						if (rightPending) {
							rightPending = false;
							setEnabledSides(savedLeftEnabled, savedRightEnabled);
						}
					}
				}

				animateTo(to);
			}
			
			// A release still inside an open panel's exposed strip closes the panel through its
			// toggle, which also restores the saved sides.
			if(closeOnTap && canCloseLeft(x)) {
				toggleLeft();
			}
			else if(closeOnTap && canCloseRight(x)) {
				toggleRight();
			}
			
			break;
		}
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
