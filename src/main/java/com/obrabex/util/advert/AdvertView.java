/*
 * The gallery's adapter reports an unbounded count, so selection starts near the middle and a
 * repeating task on the view's Handler advances it. Each selection change maps the raw position
 * back to an advert index, which picks the highlighted point and is passed to the callback. start
 * must be called to begin cycling, and detaching from the window stops it.
 */
package com.obrabex.util.advert;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Advert banner: a looping gallery that moves to the next advert every interval, with one
 * progress point per advert under it.
 */
public class AdvertView extends FrameLayout {
	private Gallery gallery;
	private LinearLayout pointLayout;
	private AdvertGalleryAdapter adapter;
	private AdvertSelectedCallback callback;
	/**
	 * Milliseconds between advances; a change takes effect at the next repost.
	 */
	private int interval = 5000;
	/**
	 * Point images must be set before setGalleryAdapter, because it gives each new point pointRes
	 * when it creates it.
	 */
	private int pointRes;
	private int pointSelectedRes;
	private Handler handler = new Handler();
	private Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			// A single advert never moves, but the task still reposts itself, so it runs until it
			// is removed.
			if (adapter != null && adapter.getDataCount() > 1) {
				gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AdvertView(Context context) {
		super(context);
		gallery = new Gallery(context);
		gallery.setSpacing(0);
		gallery.setOnItemSelectedListener(new GallerySelectedListener());
		addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pointLayout = new LinearLayout(context);
		pointLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setProgressPoint(int pointRes, int pointSelectedRes) {
		this.pointRes = pointRes;
		this.pointSelectedRes = pointSelectedRes;
	}

	public void setCallback(AdvertSelectedCallback callback) {
		this.callback = callback;
	}

	/**
	 * 设置适配器，从中间开始以便两个方向都能循环
	 */
	public void setGalleryAdapter(AdvertGalleryAdapter adapter) {
		this.adapter = adapter;
		gallery.setAdapter(adapter);
		int count = adapter.getDataCount();
		// Old points are cleared first, so repeated calls leave exactly one point per advert.
		pointLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(4, 4, 4, 4);
			point.setImageResource(pointRes);
			pointLayout.addView(point);
		}
		if (count > 0) {
			int middle = Integer.MAX_VALUE / 2;
			// Integer.MAX_VALUE / 2 is 1073741823; with 4 adverts the remainder is 3, so selection
			// starts at 1073741820, a multiple of the count that shows advert 0.
			gallery.setSelection(middle - middle % count);
		}
	}

	/**
	 * 开始自动切换
	 */
	public void start() {
		// Removing first keeps repeated start calls from queuing several tasks.
		handler.removeCallbacks(nextTask);
		handler.postDelayed(nextTask, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(nextTask);
	}

	private final class GallerySelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			int count = adapter.getDataCount();
			// The index is the position modulo the advert count; the callback gets this index but
			// the gallery's raw id.
			int index = (count == 0) ? position : position % count;
			for (int i = 0; i < pointLayout.getChildCount(); i++) {
				((ImageView) pointLayout.getChildAt(i)).setImageResource(i == index ? pointSelectedRes : pointRes);
			}
			if (callback != null) {
				callback.onItemSelected(parent, view, index, id);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public interface AdvertSelectedCallback {
		void onItemSelected(AdapterView list, View row, int position, long id);
	}
}
