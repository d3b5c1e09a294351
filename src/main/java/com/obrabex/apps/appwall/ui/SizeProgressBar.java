/*
 * A horizontal progress bar that draws itself: a gray rounded track, a green fill sized by
 * progress over the bar's maximum, and a centered "usedK/totalK" label. updateProgress and
 * setProgress store the value and call postInvalidate, which may be called from a non-UI thread.
 */
package com.obrabex.apps.appwall.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ProgressBar;

public final class SizeProgressBar extends ProgressBar{
	private int progress = 0;
	private Paint paint = null;
	private String sizeText = null;
	
	public SizeProgressBar(Context context) {
		super(context);
	}
	
	public final void updateProgress(int progressValue, long usedSize, long totalSize) {
		progress = progressValue;
		// Sizes are divided by 1000, not 1024, and truncated, so usedSize 2500 and totalSize 10999
		// give "2K/10K".
		sizeText = usedSize / 1000 + "K/" + totalSize / 1000 + "K";
		this.postInvalidate();
	}
	
	@Override
	protected final synchronized void onDraw(Canvas canvas) {
		final int width = this.getWidth();
		final int height = this.getHeight();

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawRoundRect(new RectF(0, 0, width, height), 10, 10, paint);

		paint.setColor(Color.GREEN);
		// Fill width is width * progress / max in floating point, then truncated: width 300,
		// progress 25 and max 100 give 75 px.
		canvas.drawRoundRect(new RectF(0, 0, (int) (width * progress * 1.0 / this.getMax()), height), 10, 10, paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setTypeface(Typeface.SANS_SERIF);

		if (sizeText != null) {
			final Rect bounds = new Rect();
			paint.getTextBounds(sizeText, 0, sizeText.length(), bounds);
			// The bounds centers are subtracted from the view center. bounds.centerY is negative
			// because glyphs sit above the baseline, so the baseline drops below the middle and
			// the text appears vertically centered.
			final int centerX = this.getWidth() / 2 - bounds.centerX();
			final int centerY = this.getHeight() / 2 - bounds.centerY();
			canvas.drawText(sizeText, centerX, centerY, paint);
		}

	}

	@Override
	public final synchronized void setProgress(int progress) {
		// Keeps the private copy equal to the base class value, since onDraw reads only the copy.
		super.setProgress(progress);
		this.progress = progress;
		this.postInvalidate();
	}


	
}
