/*
 * Binds a list of announcements to list rows and recycles each row's views through a ViewHolder
 * stored as the row's tag. Each row shows a banner image scaled to the screen width less a margin,
 * a title, a message rendered from HTML and an optional "new" or "hot" badge. Tapping a row
 * records an analytics event and passes the announcement's link to a LinkHandler. The activity and
 * handler given to the constructor are shared by every click listener the adapter creates.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.Announce;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.view.AnnouncementImageView;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AnnounceListAdapterV2 extends BaseAdapter {
	private static class ViewHolder {
		AnnouncementImageView announceImgv;
		ImageView tagImgv;
		TextView titleTxt;
		TextView msgTxt;
	}
	
	private Activity activity;
	private Handler handler;
	private List<Announce> announces;
	
	/**
	 * Holds the item bound by the most recent getView call, overwritten for every row.
	 */
	private Announce announce;
	public AnnounceListAdapterV2(Activity activity, Handler handler, List<Announce> announces) {
		this.activity = activity;
		this.handler = handler;
		
		setAnnouncements(announces);
	}
	
	/**
	 * A null list is replaced by an empty one so getCount and getItem never see null; this method
	 * does not notify the list view of the change.
	 */
	public void setAnnouncements(List<Announce> announces) {
		this.announces = announces;
		if (this.announces == null) {
			this.announces = new ArrayList<Announce>();
		}
	}
	
	@Override
	public int getCount() {
		return announces.size();
	}

	@Override
	public Announce getItem(int position) {
		return announces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder view; 
	    if (convertView == null) {
	    	view = new ViewHolder();
	    	convertView = LayoutInflater.from(activity).inflate(R.layout.list_announcement_v2, null);

	    	view.announceImgv = (AnnouncementImageView) convertView.findViewById(R.id.list_announce_img_v2);
	        view.tagImgv = (ImageView) convertView.findViewById(R.id.list_announce_tag_v2);
	        view.titleTxt = (TextView) convertView.findViewById(R.id.list_announce_title_v2);
	        view.msgTxt = (TextView) convertView.findViewById(R.id.list_announce_msg_v2);
	        convertView.setTag(view);
	    } else {
	    	view = (ViewHolder) convertView.getTag();
	    }
	    
	    announce = announces.get(position);
	    
	    // Width is the screen width minus 30 dp of margin, and height keeps a 600:335 ratio; at
	    // 1080 px and density 3 this gives 1080 - 90 = 990 wide and 990 * 335 / 600 = 552 high
	    // after truncation.
	    float screenWidth = DeviceInfo.getScreenWidth(activity) - 30 * DeviceInfo.getDensity(activity);
		int imgWidth = (int) screenWidth;
		int imgHeight = (int) (imgWidth * 1.0f * 335 / 600);	    
	    ImgUtil.AsyncSetAdvertImg(activity, view.announceImgv, announce.getIconUrl(), R.drawable.default_advert, imgWidth, imgHeight);
	    
	    view.titleTxt.setText(announce.getTitle());
	    
	    view.msgTxt.setText(Html.fromHtml(announce.getMsg()));
	    
	    // Tag 0 hides the badge and tags 1 and 2 show it. Any other value leaves the badge as the
	    // recycled row last had it.
	    switch(announce.getTag()) {
	    case 0:
	    	view.tagImgv.setVisibility(View.GONE);
	    	break;
	    	
	    case 1:
	    	view.tagImgv.setVisibility(View.VISIBLE);
	    	view.tagImgv.setImageResource(R.drawable.tag_new);
	    	break;
	    	
	    case 2:
	    	view.tagImgv.setVisibility(View.VISIBLE);
	    	view.tagImgv.setImageResource(R.drawable.tag_hot);
	    	break;
	    	
	    default:
	    	break;
	    }
	    
	    // A new listener is attached on every bind, so a recycled row always opens the link of the
	    // item it now shows.
	    convertView.setOnClickListener(new ViewOnClickListener(announce.getLink()));

	    return convertView;
	}

	
	
	
	/**
	 * Records a "btn_announce" analytics event carrying the link, then jumps through a LinkHandler
	 * built when the listener is created.
	 */
	private class ViewOnClickListener implements View.OnClickListener {
		private String link;
		private LinkHandler adapter;
		
		public ViewOnClickListener(String link) {
			this.link = link;
			// The LinkHandler is built once per listener, here with the adapter's shared handler
			// as well as the activity.
			this.adapter = new LinkHandler(activity, handler, this.link);
		}
		
		@Override
		public void onClick(View v) {
			Properties properties = new Properties();
			properties.put("link", link);
			MtaStats.trackEvent(activity, "btn_announce", properties);
			
			
			// The analytics event is sent before the link is handled.
			adapter.handle();
		}
	}

}
