/*
 * Holds the position as currentItem plus scrollOffset, the pixels moved that do not yet make a
 * whole item. Finger moves and the settle animation both go through scrollBy. computeScroll feeds
 * the Scroller frame by frame and, when it ends, compares the item with startItem saved on touch
 * down. Scrolling, setCurrentItem and drawing do nothing without an adapter that has items.
 */
package air.GSMobile.view;

import air.GSMobile.adapter.CountedItems;
import air.GSMobile.listener.ShowWheelDataListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Wheel picker: shows visibleItems titles of its CountedItems with the current one in the middle.
 * Dragging turns it item by item; on release it settles on the nearest item and, if that changed,
 * tells its ShowWheelDataListener.
 */
public class WheelView extends View {
	private CountedItems adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private int itemHeight;
	private int scrollOffset = 0;
	private float lastY;
	private int startItem;
	private Scroller scroller;
	private int lastScrollerY;
	private Paint itemPaint;
	private Paint currentPaint;
	private ShowWheelDataListener showWheelDataListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 36 dp; at density 2 an item is 72 px high.
		itemHeight = (int) (36 * density);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		currentPaint = new Paint(itemPaint);
		currentPaint.setColor(Color.BLACK);
		scroller = new Scroller(context);
	}

	public void setAdapter(CountedItems adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setShowWheelDataListener(ShowWheelDataListener listener) {
		this.showWheelDataListener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.size() == 0) {
			return;
		}
		int count = adapter.size();
		if (cyclic) {
			// Wraps around: with count 10, index -3 gives ((-3 % 10) + 10) % 10 = 7. Without
			// cyclic, the index is clamped to 0..count-1.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		scrollOffset = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for room for visibleItems rows, 72 × 5 = 360 px, unless the spec limits it.
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	/**
	 * Moves the wheel by delta pixels; each whole item height turns it one item.
	 */
	private void scrollBy(int delta) {
		if (adapter == null || adapter.size() == 0) {
			return;
		}
		scrollOffset += delta;
		// Division truncates toward zero, so only whole items count. With itemHeight 72 and offset
		// 150, steps is 2, item 5 becomes 3 and 6 px remain. Dragging down lowers the index.
		int steps = scrollOffset / itemHeight;
		int count = adapter.size();
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At the top edge: item 1 with offset 150 gives pos -1. steps becomes 1, the offset is
			// capped at 72, and it ends at 0.
			steps = currentItem;
			pos = 0;
			scrollOffset = Math.min(scrollOffset, steps * itemHeight);
		} else if (pos >= count) {
			// At the bottom edge: count 10, item 8 and offset -150 give pos 10. steps becomes -1,
			// the offset is raised to -72, and it ends at 0.
			steps = currentItem - count + 1;
			pos = count - 1;
			scrollOffset = Math.max(scrollOffset, steps * itemHeight);
		}
		currentItem = pos;
		scrollOffset -= steps * itemHeight;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			startItem = currentItem;
			// Keeps the parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// settles on the nearest item
			int distance = -scrollOffset;
			if (Math.abs(scrollOffset) > itemHeight / 2) {
				distance = (scrollOffset > 0) ? itemHeight - scrollOffset : -itemHeight - scrollOffset;
			}
			// The scroller starts at 0 and only frame differences are passed on, so the last
			// position must be reset.
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, distance, 300);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				// Drops what is left of the offset so the item sits centered.
				scrollOffset = 0;
				invalidate();
				if (currentItem != startItem && showWheelDataListener != null) {
					showWheelDataListener.DataChanged();
				}
			} else {
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.size() == 0) {
			return;
		}
		int count = adapter.size();
		float x = getWidth() / 2;
		// Rows shift by the offset, so they follow the finger between whole steps.
		float middle = getHeight() / 2 + scrollOffset;
		// ascent is negative, so subtracting half of descent plus ascent centers the text on its
		// row.
		float textOffset = (currentPaint.descent() + currentPaint.ascent()) / 2;
		// One extra row on each side draws the rows sliding in; visibleItems 5 gives half 3, so
		// rows -3 to 3 are drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			String title = adapter.titleAt(index);
			if (title != null) {
				canvas.drawText(title, x, middle + i * itemHeight - textOffset, (i == 0) ? currentPaint : itemPaint);
			}
		}
	}
}
