/*
 * Feeds a photo-wall grid from a list of maps, each holding an image address under the key "url".
 * ListItemAdapter handles view creation through createView and getViewIds, and bindView loads each
 * cell's image.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.view.PhotoWallImageView;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

public final class PhotoWallAdapter extends ListItemAdapter {
	private Activity activity;

	public PhotoWallAdapter(Activity activity, List items) {
		super(activity, items);
		this.activity = activity;
	}

	@Override
	public final int[] getViewIds() {
		return new int[] { R.id.photo, R.id.item_gridview_photowall_item_layout };
	}

	@Override
	public final View createView() {
		return this.inflateView(R.layout.item_gridview_photowall_item);
	}

	@Override
	public final void bindView(int position, ViewHolder vh) {
		HashMap map = (HashMap) this.getItemAt(position);
		PhotoWallImageView photo = (PhotoWallImageView) vh.findView(R.id.photo);
		// The placeholder is set first so a recycled cell does not keep showing the previous photo
		// while the new one loads.
		photo.setImageResource(R.drawable.empty_photo_v2);
		ImageHelper.loadImageToView(activity, (ImageView) vh.findView(R.id.photo), (String) map.get("url"));
	}

	public final void setList(List list) {
		// Replaces the list without notifying the view.
		items = list;
	}
}
