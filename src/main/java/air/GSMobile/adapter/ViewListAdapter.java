/*
 * Serves a fixed list of prebuilt View objects as list rows, handing each one back directly
 * instead of inflating or recycling.
 */
package air.GSMobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class ViewListAdapter extends BaseAdapter {
	private List views = null;

	public ViewListAdapter(List views) {
		this.views = views;
	}

	private View getViewAt(int position) {
		List list = this.views;
		return (View) list.get(position);
	}

	@Override
	public final int getCount() {
		return this.views.size();
	}

	@Override
	public final Object getItem(int position) {
		return getViewAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; the stored View for this position is returned on every call.
		return this.getViewAt(position);
	}
}
