package com.obrabex.util.advert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of AdvertView's gallery. The count is unbounded while there is data, so the gallery
 * loops; subclasses read data at position % data.size().
 */
public abstract class AdvertGalleryAdapter extends BaseAdapter {
	protected Context context;
	protected List data;

	public AdvertGalleryAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * 真实的广告数
	 */
	public int getDataCount() {
		return (data == null) ? 0 : data.size();
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE rows let the gallery scroll practically forever. Empty data gives 0
		// rows, so no modulo by zero runs.
		return (getDataCount() == 0) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Never reached with empty data, since the count is 0 then.
		return data.get(position % data.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is the gallery position; position % getDataCount() gives the advert.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initView(position, convertView, parent);
	}

	protected abstract View initView(int position, View convertView, ViewGroup parent);
}
