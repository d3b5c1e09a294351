/*
 * Feeds advert images to a gallery through the AdvertGalleryAdapter base class. Positions wrap
 * around the data with a modulo, so the gallery can ask for any index and the adverts repeat in a
 * cycle. Each item shows a full-width image and an optional badge. A click logs an analytics
 * event, reports the wrapped index and opens the advert's link through a LinkHandler.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.AdvertInfo;
import air.GSMobile.http.load.EventReport;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.ImgUtil;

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

public class CgwAdvertGalleryAdapter extends AdvertGalleryAdapter {
	private static class ViewHolder {
		ImageView img;
		ImageView tag;
	}
	
	private Activity activity;
	
	public CgwAdvertGalleryAdapter(Context context, List<AdvertInfo> data) {
		super(context, data);
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity)context;
		
		// This assigns the inherited data field again, after the super constructor has received
		// the same list.
		setData(data);
	}

	public void setData(List<AdvertInfo> data) {
		this.data = data;
	}

	@Override
	protected View initView(int position, View convertView, ViewGroup parent) {
	    ViewHolder view; 
	    if (convertView == null) {
	    	view = new ViewHolder();
	    	convertView = LayoutInflater.from(activity).inflate(R.layout.item_gallery_advert, null);

	    	view.img = (ImageView) convertView.findViewById(R.id.item_gallery_advert_img);
	    	view.tag = (ImageView) convertView.findViewById(R.id.item_gallery_advert_tag);
	        convertView.setTag(view);
	    } else {
	    	view = (ViewHolder) convertView.getTag();
	    }

		// The modulo maps any gallery position to a list index; with 3 adverts, position 7 shows
		// advert 1. The list must not be empty, because a size of 0 makes this throw
		// ArithmeticException.
		AdvertInfo advert = (AdvertInfo) this.data.get(position % this.data.size());
		int imgWidth = DeviceInfo.getScreenWidth(activity);
		// Height keeps a 640:335 ratio to the full screen width; 720 px wide gives 720 * 335 / 640
		// = 376 after truncation.
		int imgHeight = (int) (imgWidth * 1.0f * 335 / 640);
		ImgUtil.AsyncSetAdvertImg(activity, view.img, advert.getImg(), R.drawable.default_advert, imgWidth, imgHeight);
		
		// Visibility is reset first because a recycled view may have been hidden for tag 0. Tags
		// other than 0 to 2 keep the badge image the view last had.
		view.tag.setVisibility(View.VISIBLE);
		switch (advert.getTag()) {
		case 0:
			view.tag.setVisibility(View.GONE);
			break;
		
		case 1:
			view.tag.setImageResource(R.drawable.tag_new);
			break;
			
		case 2:
			view.tag.setImageResource(R.drawable.tag_hot);
			break;
			
		default:
			break;
		}
		
		view.img.setOnClickListener(new ClickListener(advert.getLink(), position % this.data.size()));
		
	    return convertView;
	}
	
	
	
	private class ClickListener implements View.OnClickListener {
		private String link;
		private int position;
		private LinkHandler adapter;
		
		public ClickListener(String link, int position) {
			this.link = link;
			this.position = position;
			
			this.adapter = new LinkHandler(activity, link);
		}
		@Override
		public void onClick(View v) {
			Properties properties = new Properties();
			properties.put("link", this.link);
			MtaStats.trackEvent(activity, "adverts_find", properties);
			
			// The reported index is the wrapped one, not the raw gallery position.
			EventReport.report(activity, "find_advert", String.valueOf(this.position));
			
			adapter.handle();
		}
		
	}

}
