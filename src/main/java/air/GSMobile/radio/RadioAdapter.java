/*
 * Backs an endlessly scrolling gallery in which only the selected position shows album art and,
 * after a tap, lyrics. Callers supply the player and lyric source through setLrcUrl and the album
 * through setAlbumData. getView then loads the album image and lyrics for the selected item, at
 * most twice per album. Tapping the item toggles the lyric panel, starts or stops its refresh, and
 * tells the outer handler whether the song name should show. Once a bundle comes back through
 * LrcCallback, no further lyric controllers are made until setAlbumData clears it.
 */
package air.GSMobile.radio;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.ParamBundle;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.view.MusicIndexLrcTextView;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class RadioAdapter extends BaseAdapter {
	private MediaPlayer player;
	private String albumUrl = "";
	private String lrcName = "";
	private int albumType = 0;
	private int imageSize = 0;
	private RadioManager radioManager;
	private Activity activity;
	/**
	 * Starts at -1, which getView never matches, so nothing is selected until resetPosition moves
	 * it to 0.
	 */
	private int selectedPosition = -1;
	/**
	 * Counts album loads for the selected item since the last setAlbumData; getView stops
	 * reloading once it reaches 2, so later rebinds do not fetch the image again.
	 */
	private int loadCount = 0;
	private boolean lrcShown = false;
	private LrcController lrcController = null;
	private Handler handler;
	private String lrcUrl = "";
	private ParamBundle lrcEntity = null;

	public RadioAdapter(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		radioManager = new RadioManager(activity);
	}

	private void loadLrc(ViewHolder viewHolder) {
		// The old controller is stopped before a new one is built, so its ticker is not left
		// driving a view.
		if (lrcEntity == null) {
			stopLrc();
			lrcController = new LrcController(player, viewHolder.lrcView, new LrcCallback());
			lrcController.loadLrc(lrcUrl, lrcName);
		}
	}

	public final void stopLrc() {
		if (lrcController != null)
			lrcController.stopRefresh();
	}

	public final void setImageSize(int size) {
		imageSize = size;
	}

	public final void setLrcUrl(MediaPlayer lrcPlayer, String lrcname, String lrcurl) {
		player = lrcPlayer;
		lrcName = lrcname;
		lrcUrl = lrcurl;
		// This switches off the old ticker, but lrcEntity is not reset, so new lyrics are fetched
		// only after setAlbumData clears it.
		stopLrc();
	}

	public final void setAlbumData(String albumUrl, int albumType) {
		this.albumUrl = albumUrl;
		this.albumType = albumType;
		lrcEntity = null;
		loadCount = 0;
	}

	public final void resetPosition() {
		selectedPosition = 0;
	}

	public final void hideLrc() {
		lrcShown = false;
	}

	public final boolean isLrcShown() {
		return lrcShown;
	}

	// lets the gallery scroll without end
	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(int position) {
		// No data objects come from this adapter; the item id is just the position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View reuseView = convertView;
		if (reuseView == null) {
			viewHolder = new ViewHolder();
			reuseView = LayoutInflater.from(activity).inflate(
					R.layout.item_gallery_radio, null);
			viewHolder.defaultImage = ((ImageView) reuseView
					.findViewById(R.id.item_gallery_radio_default_imgv));
			viewHolder.albumImage = ((ImageView) reuseView
					.findViewById(R.id.item_gallery_radio_ablum));
			viewHolder.albumReflection = ((ImageView) reuseView
					.findViewById(R.id.item_gallery_radio_ablum_reflection));
			viewHolder.itemLayout = ((RelativeLayout) reuseView
					.findViewById(R.id.item_gallery_radio_layout));
			viewHolder.itemLayout.setOnClickListener(new ItemClickListener(
					reuseView));
			viewHolder.lrcLayout = ((LinearLayout) reuseView
					.findViewById(R.id.item_gallery_radio_lrc_layout));
			viewHolder.lrcView = ((MusicIndexLrcTextView) reuseView
					.findViewById(R.id.item_gallery_lrc_show));
			reuseView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reuseView.getTag();
		}
		// The default image and the panel visibility are set on every bind because a recycled view
		// can still carry an earlier item's state.
		viewHolder.defaultImage.setVisibility(View.VISIBLE);
		viewHolder.defaultImage.setImageResource(R.drawable.radio_album_bg_img);
		if ((position == selectedPosition) && (lrcShown)) {
			viewHolder.lrcLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lrcLayout.setVisibility(View.GONE);
		}
		if ((position == selectedPosition) && (albumUrl != null)
				&& (!"".equals(albumUrl))) {
			viewHolder.albumImage.setVisibility(View.VISIBLE);
			viewHolder.albumReflection.setVisibility(View.VISIBLE);
			// Album art and lyrics load only on the first two binds after setAlbumData. Both image
			// views are cleared first so a recycled view does not show the previous art while the
			// new image loads.
			if (loadCount < 2) {
				loadLrc(viewHolder);
				++loadCount;
				viewHolder.albumImage.setImageBitmap(null);
				viewHolder.albumReflection.setImageBitmap(null);
				ImageHelper.loadGradientImage(activity,
						viewHolder.albumImage, viewHolder.albumReflection,
						lrcName, albumUrl, imageSize);
			}
		} else {
			viewHolder.albumImage.setVisibility(View.GONE);
			viewHolder.albumReflection.setVisibility(View.GONE);
		}
		return reuseView;
	}

	private final class ViewHolder {
		ImageView defaultImage;
		ImageView albumImage;
		ImageView albumReflection;
		RelativeLayout itemLayout;
		LinearLayout lrcLayout;
		MusicIndexLrcTextView lrcView;

		private ViewHolder() {
		}
	}

	private final class LrcCallback implements LrcLoadListener {
		private LrcCallback() {
		}

		@Override
		public void onLrcLoaded(ParamBundle entity) {
			lrcEntity = entity;
		}
	}

	private final class ItemClickListener implements View.OnClickListener {
		private View itemView;

		public ItemClickListener(View itemView) {
			this.itemView = itemView;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_gallery_radio_layout:
				// The holder is read from the item's tag, set at inflation, so the listener acts
				// on the same views it was created with.
				ViewHolder tagHolder = (ViewHolder) itemView.getTag();
				if (!lrcShown) {
					MtaStats.trackEvent(activity, "btn_radio_lyrics");
					lrcShown = true;
					tagHolder.lrcLayout.setVisibility(View.VISIBLE);
					loadLrc(tagHolder);
					// When a bundle is already loaded, loadLrc builds nothing and the earlier
					// controller resumes its ticker.
					lrcController.startRefresh();
					handler.sendEmptyMessage(HandlerCode.RADIO_MUSIC_NAME_INVISIABLE);
				} else {
					lrcShown = false;
					tagHolder.lrcLayout.setVisibility(View.INVISIBLE);
					stopLrc();
					handler.sendEmptyMessage(HandlerCode.RADIO_MUSIC_NAME_VISIABLE);
				}
				break;
			default:
				break;
			}
		}
	}
}
