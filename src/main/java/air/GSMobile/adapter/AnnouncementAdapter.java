/*
 * List adapter that shows announcements as banner cards. Each row has a banner image scaled to the
 * screen width, a title, an HTML message and an optional new or hot tag. Clicking a row logs an
 * analytics event with the link, then hands the link to a LinkHandler. Rows reuse views through a
 * ViewHolder kept as each row view's tag.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.model.Announce;
import air.GSMobile.share.ImageHelper;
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

public final class AnnouncementAdapter extends BaseAdapter {

	private Activity activity;
	private List<Announce> announcements;
	private Handler handler;
	
	/**
	 * Holds only the item from the latest getView call and is overwritten for each row.
	 */
	private Announce currentAnnouncement;

	public AnnouncementAdapter(Activity activity, List<Announce> announcements) {
		this.activity = activity;
		// The adapter's handler stays null, and this null is what each LinkHandler receives.
		this.handler = null;

		this.announcements = announcements;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (this.announcements == null) {
			this.announcements = new ArrayList<Announce>();
		}
	}

	@Override
	public int getCount() {
		return announcements.size();
	}

	@Override
	public Object getItem(int position) {
		return announcements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Only a fresh inflate looks up the four child views; a recycled view brings its holder
		// back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_announcement_v2, null);

			holder.image = (AnnouncementImageView) convertView
					.findViewById(R.id.list_announce_img_v2);
			holder.tag = (ImageView) convertView
					.findViewById(R.id.list_announce_tag_v2);
			holder.title = (TextView) convertView
					.findViewById(R.id.list_announce_title_v2);
			holder.message = (TextView) convertView
					.findViewById(R.id.list_announce_msg_v2);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		currentAnnouncement = announcements.get(position);

		// Screen width minus 30 density-scaled pixels: a screen 1080 wide at density 3 gives 990.
		int width = (int) (DeviceInfo.getScreenWidth(activity) - 30 * DeviceInfo
				.getDensity(activity));

		// banner images are 600x335
		int height = (int) (width * 1.0f * 335 / 600);
		
		// With width 990 the height is 990 × 335 / 600 = 552.75, cut to 552.
		ImageHelper.loadSizedImageAlt(this.activity, holder.image,
				this.currentAnnouncement.getIconUrl(), R.drawable.default_advert, width, height);

		holder.title.setText(currentAnnouncement.getTitle());
		holder.message.setText(Html.fromHtml(currentAnnouncement.getMsg()));
		// A tag outside 0 to 2 leaves the tag view as the recycled row last set it.
		switch (currentAnnouncement.getTag()) {
		case 0:
			holder.tag.setVisibility(View.GONE);
			break;
		case 1:
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setImageResource(R.drawable.tag_new);
			break;
		case 2:
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setImageResource(R.drawable.tag_hot);

			break;
		default:
			break;
		}

		// A new listener is attached on every bind, so a recycled row opens its current item's
		// link.
		convertView.setOnClickListener(new AnnouncementClickListener(
				currentAnnouncement.getLink()));

		return convertView;
	}

	/**
	 * Built for each bound row; it creates its LinkHandler at once from the activity, the
	 * adapter's handler and the link.
	 */
	private final class AnnouncementClickListener implements
			View.OnClickListener {

		private String link;
		private LinkHandler handler;

		public AnnouncementClickListener(String link) {
			this.link = link;
			this.handler = new LinkHandler(activity,
					AnnouncementAdapter.this.handler, this.link);
		}

		@Override
		public final void onClick(View v) {
			// Properties is a Hashtable, so a null link makes put throw NullPointerException.
			Properties prop = new Properties();
			prop.put("link", this.link);
			MtaStats.trackEvent(activity, "btn_announce", prop);
			this.handler.handle();
		}
	}
		
	/**
	 * Static holder for a row's four child views, stored as the row view's tag.
	 */
	private final static class ViewHolder{

		AnnouncementImageView image;
		ImageView tag;
		TextView title;
		TextView message;
	}
}
