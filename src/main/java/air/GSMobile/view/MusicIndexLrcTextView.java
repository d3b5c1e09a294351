/*
 * Keys must be Long values from 0 to size - 1, because lines are looked up with Long.valueOf(i). A
 * missing key, or one of another type, reads as null and that line is skipped.
 */
package air.GSMobile.view;

import air.GSMobile.model.TimedValue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

/**
 * Lyric view: draws the lines of a map (index -> TimedValue) from offsetY down, the line being
 * sung highlighted. The feeder moves the index with updateIndex and scrolls offsetY by
 * getOffsetStep until that line sits in the middle.
 */
public class MusicIndexLrcTextView extends TextView {
	private Map lrcMap;
	private int lrcIndex = 0;
	private float offsetY = 0.0F;
	private Paint linePaint;
	private Paint currentPaint;

	public MusicIndexLrcTextView(Context context) {
		super(context);
		init();
	}

	public MusicIndexLrcTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float textSize = getTextSize();
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setTextSize(textSize);
		linePaint.setColor(Color.GRAY);
		// Copies every setting of linePaint, so the two paints differ only in color.
		currentPaint = new Paint(linePaint);
		currentPaint.setColor(Color.WHITE);
	}

	public void setMapsMap(Map map) {
		this.lrcMap = map;
		// offsetY is not reset here.
		this.lrcIndex = 0;
	}

	/**
	 * 一行歌词的高度
	 */
	public float getTextHigh() {
		// With 20 px text, a line is 30 px high.
		return getTextSize() * 1.5F;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public int getLrcIndex() {
		return lrcIndex;
	}

	/**
	 * 根据播放时间（毫秒）选出当前歌词行
	 */
	public void updateIndex(long time) {
		if (lrcMap == null) {
			return;
		}
		int index = 0;
		// Every line is checked, and the last one whose time has passed wins. With times 0, 3000,
		// 6000 and time 4500 the index is 1; before any line it stays 0.
		for (int i = 0; i < lrcMap.size(); i++) {
			TimedValue line = (TimedValue) lrcMap.get(Long.valueOf(i));
			if (line != null && line.time <= time) {
				index = i;
			}
		}
		lrcIndex = index;
	}

	/**
	 * 每次滚动的距离：当前行在中线以下时向上移它与中线距离的二十分之一
	 */
	public float getOffsetStep() {
		// With offsetY 300, line height 30, index 4 and view height 600: lineY is 420, middle is
		// 300, and the step is 6.
		float lineY = offsetY + getTextHigh() * lrcIndex;
		float middle = getHeight() / 2;
		return (lineY > middle) ? (lineY - middle) / 20 : 0.0F;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (lrcMap == null || lrcMap.size() == 0) {
			super.onDraw(canvas);
			return;
		}
		float x = getWidth() / 2;
		for (int i = 0; i < lrcMap.size(); i++) {
			TimedValue line = (TimedValue) lrcMap.get(Long.valueOf(i));
			float y = offsetY + getTextHigh() * i;
			// Lines above the top, or more than one line below the bottom, are skipped.
			if (line == null || y < 0 || y > getHeight() + getTextHigh()) {
				continue;
			}
			canvas.drawText(line.text, x, y, (i == lrcIndex) ? currentPaint : linePaint);
		}
	}
}
