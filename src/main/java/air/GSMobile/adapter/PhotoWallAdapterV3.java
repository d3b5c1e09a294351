/*
 * Fills photo grid cells from maps whose "url" entry holds the image address. getFindViewByIDs
 * names the cell views, getLayout inflates the cell, and renderData resets the cell to a
 * placeholder and then loads the image asynchronously.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.view.PhotoWallImageView;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

public class PhotoWallAdapterV3 extends DataAdapter<HashMap<String,String>> {
	
	private Activity activity = null;
		
	public PhotoWallAdapterV3(Activity activity, List<HashMap<String,String>> lst) {
		super(activity, lst);
		this.activity = activity;
	}

	@Override
	public int[] getFindViewByIDs() {			
		return new int[] { 
			R.id.photo,
			R.id.item_gridview_photowall_item_layout 
		};
	}

	@Override
	public View getLayout(int position, DataViewHolder vh) {			
		return getResourceView(R.layout.item_gridview_photowall_item);
	}

	/**
	 * Only swaps the backing list; the caller has to trigger a redraw.
	 */
	public void setImgsList(List<HashMap<String,String>> lst) {
		this.lst = lst;
	}
	
	@Override
	public void renderData(int position, DataViewHolder vh) {		
		// The map must be non-null here, since get is called on it directly.
		HashMap<String, String> map = getItemT(position);
		((PhotoWallImageView) vh.getView(ImageView.class, R.id.photo)).setImageResource(R.drawable.empty_photo_v2);
		ImgUtil.AsyncSetAlbumImg(activity, vh.getView(ImageView.class, R.id.photo), map.get("url"));		
	}

}
