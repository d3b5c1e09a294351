/*
 * Lays out a header, a refreshable view made by a subclass, and a footer in one vertical column,
 * and moves them through a five-value state driven by touch events. onInterceptTouchEvent watches
 * the child's gestures and takes over once checkDrag sees a pull past the touch slop toward an end
 * the subclass reports as reachable. onTouchEvent then grows the header and, on release, enters
 * refreshing or getting-more and calls the listener. Every state change goes through setState,
 * which updates the header, the footer and the child's empty view together. While refreshing or
 * getting more, touches go straight to the child until onRefreshComplete returns the view to idle.
 */
package air.GSMobile.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a scrolling view: pulled down at its top it refreshes, pulled up at its bottom it gets
 * more. The listener is called once per gesture; onRefreshComplete ends either state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * onRefresh on a pull down, onLoadMore on a pull up
	 */
	public static interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Values of state; only setState writes them, and isRefreshing treats the last two as busy.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_RELEASE_TO_REFRESH = 2;
	static final int STATE_REFRESHING = 3;
	static final int STATE_GETTING_MORE = 4;

	private T refreshableView;
	private LinearLayout headerLayout;
	private TextView headerText;
	private ProgressBar headerProgress;
	private LoadingMoreLayout footerLayout;
	private String pullLabel = "下拉可以刷新";
	private String releaseLabel = "松开可以刷新";
	private String refreshingLabel = "正在刷新...";

	private int state = STATE_IDLE;
	private boolean pullToRefreshEnabled = true;
	private boolean pullDownToRefreshEnabled = true;
	private boolean pullToGetMoreEnabled = true;
	/**
	 * Direction of the current drag, set by checkDrag and read on move and release; true means
	 * toward the header.
	 */
	private boolean pullingDown;
	private boolean beingDragged;
	/**
	 * Y of the last down event; both touch handlers measure dy from it.
	 */
	private float initialY;
	private int touchSlop;
	/**
	 * Release threshold in pixels, computed once in the constructor from 60 density-independent
	 * pixels.
	 */
	private int releaseDistance;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// With a density of 2 this is 120 pixels; the finger must travel twice that, because the
		// handlers halve dy.
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

		headerLayout = new LinearLayout(context);
		headerLayout.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerLayout.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setPadding(10, 10, 10, 10);
		headerLayout.addView(headerText);
		// The header stays gone until a pull down starts, so at rest the child fills the layout.
		headerLayout.setVisibility(View.GONE);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Called from this constructor before the subclass's own field initializers have run, so
		// an implementation must not depend on fields its subclass declares.
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the child take all the height the header and footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		footerLayout = new LoadingMoreLayout(context);
		footerLayout.hideView();
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the view shows its first item from the top, so a pull down can start.
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * Whether the view shows its last item to the bottom, so a pull up can start.
	 */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		// Getting more counts as refreshing too, so both touch handlers ignore touches in either
		// state.
		return state == STATE_REFRESHING || state == STATE_GETTING_MORE;
	}

	/**
	 * Shows the refreshing header without calling the listener.
	 */
	public final void setRefreshing() {
		setState(STATE_REFRESHING);
	}

	public final void onRefreshComplete() {
		setState(STATE_IDLE);
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		this.pullToRefreshEnabled = enabled;
	}

	public final void setPullDownToRefreshEnabled(boolean enabled) {
		this.pullDownToRefreshEnabled = enabled;
	}

	public final void setPullToGetMoreEnabled(boolean enabled) {
		this.pullToGetMoreEnabled = enabled;
	}

	public final void setPullLabel(String label) {
		this.pullLabel = label;
	}

	public final void setReleaseLabel(String label) {
		this.releaseLabel = label;
	}

	final int getState() {
		return state;
	}

	private void setState(int newState) {
		// The state is written before the views change, so isRefreshing already reflects it when a
		// listener call follows.
		state = newState;
		switch (newState) {
		case STATE_PULL_TO_REFRESH:
		case STATE_RELEASE_TO_REFRESH:
			headerLayout.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerText.setText(newState == STATE_PULL_TO_REFRESH ? pullLabel : releaseLabel);
			break;
		case STATE_REFRESHING:
			headerLayout.setVisibility(View.VISIBLE);
			// Clears the top padding that onTouchEvent grew during the pull, so the header returns
			// to its natural height.
			headerLayout.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(refreshingLabel);
			break;
		case STATE_GETTING_MORE:
			footerLayout.showRefreshingView();
			break;
		default:
			// STATE_IDLE and any other value land here: the header and footer both hide and the
			// padding resets.
			headerLayout.setPadding(0, 0, 0, 0);
			headerLayout.setVisibility(View.GONE);
			footerLayout.hideView();
			break;
		}
		// Withdraws the child's empty view while refreshing and otherwise restores the last one
		// given to setEmptyView; the child reaches this class through the EmptyViewMethodAccessor
		// its subclass implements.
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(
					newState == STATE_REFRESHING ? null : emptyView);
		}
	}

	private View emptyView;

	/**
	 * Kept here so that the empty view stays hidden while a pull down refreshes.
	 */
	final void setEmptyView(View view) {
		// Stored even while refreshing, so setState can apply it once the refresh ends.
		this.emptyView = view;
		if (refreshableView instanceof EmptyViewMethodAccessor && state != STATE_REFRESHING) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(view);
		}
	}

	/**
	 * Starts a drag once the finger has moved past the touch slop toward an enabled pull.
	 */
	private void checkDrag(MotionEvent event) {
		// A positive dy means the finger moved down, so at most one branch can match. Below the
		// slop, or toward a disabled or unreachable end, nothing changes and the gesture stays
		// with the child.
		float dy = event.getY() - initialY;
		if (dy > touchSlop && pullDownToRefreshEnabled && isReadyForPullDown()) {
			beingDragged = true;
			pullingDown = true;
		} else if (-dy > touchSlop && pullToGetMoreEnabled && isReadyForPullUp()) {
			beingDragged = true;
			pullingDown = false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// When disabled or busy this never intercepts, so the child scrolls normally.
		if (!pullToRefreshEnabled || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// Each new gesture starts undecided.
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDrag(event);
			break;
		}
		// Once this is true, the parent claims the rest of the gesture and further events go to
		// onTouchEvent.
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled || isRefreshing()) {
			return false;
		}
		// Measured before the switch so that move and release use the same offset from initialY.
		float dy = event.getY() - initialY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// no child took the touch, so this view follows it from the start
			initialY = event.getY();
			beingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				// Needed when the gesture began here rather than in the child, because no
				// interception ran checkDrag then.
				checkDrag(event);
			}
			if (beingDragged && pullingDown) {
				// Traced with releaseDistance 120: dy 300 halves to 150, giving release-to-refresh
				// and padding 150 - 60 = 90; dy 100 halves to 50, giving pull-to-refresh and
				// padding 0. A pull up changes no state until release.
				setState(dy / 2 >= releaseDistance ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
				headerLayout.setPadding(0, (int) Math.max(0, dy / 2 - releaseDistance / 2), 0, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!beingDragged) {
				return true;
			}
			beingDragged = false;
			// Only a release-to-refresh state at release starts a refresh; a shorter pull returns
			// to idle.
			if (pullingDown) {
				if (state == STATE_RELEASE_TO_REFRESH) {
					setState(STATE_REFRESHING);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					setState(STATE_IDLE);
				}
			} else if (-dy / 2 >= releaseDistance / 2) {
				setState(STATE_GETTING_MORE);
				if (onRefreshListener != null) {
					onRefreshListener.onLoadMore();
				}
			}
			return true;
		}
		return true;
	}
}
