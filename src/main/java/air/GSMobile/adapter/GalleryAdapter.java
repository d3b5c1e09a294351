/*
 * Shows a list of ExtraInfo entries as album images, each row a single ImageView loaded through
 * ImageHelper from the URL returned by the entry's getMax(). Rows are recycled with a
 * GalleryHolder stored in the view tag.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public final class GalleryAdapter extends BaseAdapter {
	private Activity activity = null;
	private List items = null;

	private final class GalleryHolder {
		ImageView image;
	}

	public GalleryAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The item id is the plain position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GalleryHolder holder;
		// A new row is inflated once and its ImageView cached; a recycled row reuses that view, so
		// each bind only reloads the image.
		if (view == null) {
			holder = new GalleryHolder();
			view = LayoutInflater.from(this.activity).inflate(R.layout.item_gallery_homeinfo_album, null);
			holder.image = (ImageView) view.findViewById(R.id.item_gallery_homeinfo_album);
			view.setTag(holder);
		} else {
			holder = (GalleryHolder) view.getTag();
		}
		ImageView imageView = holder.image;
		// Every element must be an ExtraInfo, otherwise this cast throws ClassCastException.
		String url = ((ExtraInfo) this.items.get(position)).getMax();
		ImageHelper.loadImageSimple(activity, imageView, url);
		return view;
	}
}
