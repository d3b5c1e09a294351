/*
 * Draws its own bar instead of the base ProgressBar drawing: a gray rounded track, a green rounded
 * fill for progress over the maximum, and optional centered white text. Both setProgress overloads
 * store the value in a local field and post an invalidate, so the repaint runs later on the UI
 * thread. Only the three-argument overload sets the text.
 */
package com.obrabex.apps.appwall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ProgressBar;

/**
 * Lint is silenced because onDraw creates a new Paint, RectFs and a Rect on every draw.
 */
@SuppressLint("DrawAllocation")
public class ColorProgressBar extends ProgressBar {
  
    private Paint paint = null;
    private int progress = 0;
    private String text = null;
    public ColorProgressBar(Context context) {
        super(context);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
        this.postInvalidate();
    }
    
    /**
     * Integer division truncates, so hasRead 2500 and contentLength 10000 give "2K/10K". Only the
     * local field changes; the base ProgressBar's own progress is left as it was.
     */
    public void setProgress(int progress, long hasRead, long contentLength) {
        this.progress = progress;
        this.text = (hasRead/1000) + "K/" + (contentLength/1000) + "K";
        this.postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {  
        int width = this.getWidth();  
        int height = this.getHeight();  
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, 10, 10, paint);
        
        paint.setColor(Color.GREEN);
        // Progress 30 of max 100 on a 200-pixel-wide view gives a 60-pixel fill.
        int w = (int)(this.progress * width*1.0 / this.getMax());
        RectF rect2 = new RectF(0,  0, w, height);
        canvas.drawRoundRect(rect2, 10, 10, paint);
        
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        paint.setTypeface(Typeface.SANS_SERIF);
        if (null != this.text) {
            Rect bounds = new Rect();  
            paint.getTextBounds(text, 0, text.length(), bounds);  
            // Text bounds are measured from the baseline origin, so subtracting their center puts
            // the text's middle at the view's middle.
            int x = getWidth()/2 - bounds.centerX();  
            int y = getHeight()/2 - bounds.centerY();
            canvas.drawText(this.text, x, y, this.paint); 
        }
    } 
}
