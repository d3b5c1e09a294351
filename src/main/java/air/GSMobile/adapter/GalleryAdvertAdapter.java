/*
 * Fills gallery cells with advert banners and wraps positions around the advert list, so the
 * gallery can show more cells than there are adverts. Each cell reuses a holder cached in the
 * view's tag. It loads a banner scaled to the screen width, shows a new or hot badge, and attaches
 * a click listener that records statistics before opening the advert link.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.freegift.EventLogger;
import air.GSMobile.model.AdvertInfo;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrabex.util.DeviceInfo;
import com.obrabex.util.advert.AdvertGalleryAdapter;

import java.util.List;
import java.util.Properties;

public final class GalleryAdvertAdapter extends AdvertGalleryAdapter {
	private Activity activity;

	public GalleryAdvertAdapter(Context context, List data) {
		super(context, data);
		// The cast requires the context to be an Activity, otherwise construction throws
		// ClassCastException.
		this.activity = (Activity) context;
		this.data = data;
	}

	@Override
	protected final View initView(int position, View convView, ViewGroup parent) {
		AdvertViewHolder holder = null;
		if (convView == null) {
			holder = new AdvertViewHolder();
			convView = LayoutInflater.from(activity).inflate(
					R.layout.item_gallery_advert, null);
			holder.image = (ImageView) convView
					.findViewById(R.id.item_gallery_advert_img);
			holder.tag = (ImageView) convView
					.findViewById(R.id.item_gallery_advert_tag);
			convView.setTag(holder);
		} else {
			holder = (AdvertViewHolder) convView.getTag();
		}

		// The modulo maps any gallery position onto the list; with 7 adverts, position 9 gives
		// index 2. An empty list makes the modulo throw ArithmeticException.
		AdvertInfo advert = (AdvertInfo) data.get(position % data.size());
		int width = DeviceInfo.getScreenWidth(activity);
		// A fixed 335:640 aspect ratio means a 720 px wide screen gets a banner height of
		// (int)(720 * 0.5234375) = 376.
		float radio = 1.0f * 335 / 640;
		int height = (int) (width * radio);
		ImageHelper
				.loadSizedImageAlt(activity, holder.image, advert.getImg(),
						R.drawable.default_advert, width, height);
		// Visibility is reset first because a recycled cell may have been hidden by a tag-0
		// advert; a tag other than 0, 1 or 2 keeps the badge image the recycled cell last showed.
		holder.tag.setVisibility(View.VISIBLE);
		switch (advert.getTag()) {
		case 1:
			holder.tag.setImageResource(R.drawable.tag_new);
			break;
		case 2:
			holder.tag.setImageResource(R.drawable.tag_hot);
			break;
		case 0:
			holder.tag.setVisibility(View.GONE);
			break;
		}
		// The listener receives the wrapped index, not the raw gallery position, so the statistics
		// report the advert's place in the list.
		holder.image.setOnClickListener(new AdvertClickListener(advert
				.getLink(), position % data.size()));
		return convView;
	}

	private final static class AdvertViewHolder {
		ImageView image;
		ImageView tag;
	}

	private final class AdvertClickListener implements View.OnClickListener {

		private String link;
		private int position;
		private LinkHandler linkOpener;

		public AdvertClickListener(String link, int position) {
			this.link = link;
			this.position = position;
			// The link handler is built once when the cell is bound and reused for every click on
			// that cell.
			linkOpener = new LinkHandler(activity, link);
		}

		@Override
		public final void onClick(View v) {
			Properties properties = new Properties();
			properties.put("link", link);
			// Both statistics events are sent before the link is opened.
			MtaStats.trackEvent(activity, "adverts_find", properties);
			EventLogger.reportNewbie(activity, "find_advert", "" + position);
			linkOpener.handle();
		}
	}

}
