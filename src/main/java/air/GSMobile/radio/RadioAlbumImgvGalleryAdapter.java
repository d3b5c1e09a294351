/*
 * Supplies an effectively endless row of identical gallery pages for a radio screen. Only the page
 * at curPosition shows the album art, its reflection and, when enabled, a lyric panel.
 * setAlbumUrlAndId and setLrcUrl record the current song, clear cached lyrics and the load
 * counter, and stop lyric scrolling. getView then loads the lyrics through a MusicLrcUtil and the
 * album image at most twice between calls to setAlbumUrlAndId. Tapping a page toggles the lyric
 * panel and tells the owner's handler with codes 4246 and 4245.
 */
package air.GSMobile.radio;

import air.GSMobile.R;
import air.GSMobile.entity.LrcEntity;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.util.LogUtil;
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

public class RadioAlbumImgvGalleryAdapter extends BaseAdapter {
	private Activity activity;
	private Handler handler;
	private String albumUrl = "";
	private String musicId = "";
	private int isCollectAlbum = 0;//用来记录专辑图片的收藏状态
	private int centerLayoutHeight = 0;//主布局的高度
	/**
	 * -1 matches no page, so until setCurPosition is called no page shows album art or lyrics.
	 */
	private int curPosition = -1;
	private MediaPlayer mediaPlayer;
	private RadioBusiness business;

	/**记录专辑图片加载的个数*/
	private int num = 0;
	
	public RadioAlbumImgvGalleryAdapter(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		business = new RadioBusiness(activity);
	}
	
	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages let the gallery scroll without end; pages differ only by whether
		// their position equals curPosition, so getItem has nothing to return.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//显示歌词和专辑缩略图的部分
		ViewHolder viewHolder;
		// The click listener keeps the inflated view and reads its holder tag when tapped, so it
		// stays valid when the view is recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gallery_radio, null);
			//启动的时候显示的默认大图片 
			viewHolder.defaultImgv = (ImageView)convertView.findViewById(R.id.item_gallery_radio_default_imgv);
			viewHolder.albumImgv = (ImageView)convertView.findViewById(R.id.item_gallery_radio_ablum);
			viewHolder.albumReflectImgv = (ImageView)convertView.findViewById(R.id.item_gallery_radio_ablum_reflection);
			viewHolder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_gallery_radio_layout);
			viewHolder.itemLayout.setOnClickListener(new ClickListener(convertView));
			viewHolder.lrcLayout = (LinearLayout)convertView.findViewById(R.id.item_gallery_radio_lrc_layout);
			viewHolder.lrcTxt = (MusicIndexLrcTextView) convertView.findViewById(R.id.item_gallery_lrc_show);
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.defaultImgv.setVisibility(View.VISIBLE);
		viewHolder.defaultImgv.setImageResource(R.drawable.radio_album_bg_img);
		if (position == curPosition && isShowLrcLayout) {
			viewHolder.lrcLayout.setVisibility(View.VISIBLE);
			
		} else {
			viewHolder.lrcLayout.setVisibility(View.GONE);
		}
		
		if (position == curPosition && albumUrl != null && !"".equals(albumUrl)) {
			viewHolder.albumImgv.setVisibility(View.VISIBLE);
			viewHolder.albumReflectImgv.setVisibility(View.VISIBLE);
			// getView can run several times for the same page, so num limits lyric setup and the
			// async image load to two runs. Example: the first two binds of curPosition load, and
			// a third only makes the views visible.
			if (num < 2) {
				// Stopping first keeps the previous util's runnable from ticking while initLrc may
				// replace lrcUtil.
				stopLrcUpdateThread();
				initLrc(viewHolder);
				if (isShowLrcLayout && lrcUtil != null) {
					lrcUtil.startLrcUpdateThread();
				}
				num++;
				LogUtil.i("setsetsetstrete");
				viewHolder.albumImgv.setImageBitmap(null);
				viewHolder.albumReflectImgv.setImageBitmap(null);
				ImgUtil.AsyncSetReflectionImg(activity, viewHolder.albumImgv, viewHolder.albumReflectImgv, musicId, albumUrl, centerLayoutHeight, isCollectAlbum);
			}
		} else {
			LogUtil.i("dnotnotnotnotno");
			viewHolder.albumImgv.setVisibility(View.GONE);
			viewHolder.albumReflectImgv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ClickListener implements android.view.View.OnClickListener{
		private View view;
		
		public ClickListener(View view) {
			this.view = view;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_gallery_radio_layout:
				showOrHideLrcLayout(view);
				break;
			default:
				break;
			}
		}
	}
	
	private boolean isShowLrcLayout = false;
	private MusicLrcUtil lrcUtil = null;
	private String lrcUrl = "";
	private LrcEntity lrcEntity = null;
	/**
	 * Stores the entity the util reports; a non-null lrcEntity makes initLrc keep the current
	 * lrcUtil instead of parsing again, until setAlbumUrlAndId clears it.
	 */
	private class MusicDrawLrcListener implements MusicRefreshLrcCallback {

		@Override
		public void onDrawLrc(LrcEntity lrcInfoEntity) {
			lrcEntity = lrcInfoEntity;
		}
    	
    }
	
	private void showOrHideLrcLayout(View view) {
		ViewHolder viewHolder = (ViewHolder)view.getTag();
		if(!isShowLrcLayout) {
			MtaStats.trackEvent(activity, "btn_radio_lyrics");
			isShowLrcLayout = true;
			viewHolder.lrcLayout.setVisibility(View.VISIBLE);
			//画歌词
			initLrc(viewHolder);
			// Starts ticking at once if lyrics are already loaded; otherwise it returns, and the
			// util's own LRC_UPDATE handling starts the ticks when parsing finishes.
			lrcUtil.startLrcUpdateThread();
			handler.sendEmptyMessage(4246);
		} else {
			isShowLrcLayout = false;
			viewHolder.lrcLayout.setVisibility(View.INVISIBLE);
			stopLrcUpdateThread();
			handler.sendEmptyMessage(4245);
		}
	}
	
	public void stopLrcUpdateThread() {
		if (lrcUtil != null) {
			lrcUtil.stopLrcUpdateThread();
		}
	}
	
	/**
	 * Creates a util bound to this holder's lyric view and starts a parse only while no lyrics are
	 * cached; otherwise the existing util keeps its earlier view.
	 */
	private void initLrc(ViewHolder viewHolder) {
		
		if (lrcEntity == null) {
			LogUtil.i("adapter...lrcurl:"+lrcUrl);
			lrcUtil = new MusicLrcUtil(mediaPlayer, viewHolder.lrcTxt, new MusicDrawLrcListener());
		    lrcUtil.parseLrc(lrcUrl, musicId);
		}
	}
	
	private class ViewHolder{
		ImageView defaultImgv;//启动时默认的图片
		ImageView albumImgv;//专辑图片
		ImageView albumReflectImgv;//专辑图片的倒影
		RelativeLayout itemLayout;//主布局
		LinearLayout lrcLayout;
		MusicIndexLrcTextView lrcTxt;
	}


	public void setCenterLayoutHeight(int centerLayoutHeight) {
		this.centerLayoutHeight = centerLayoutHeight;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

	public int getCurPosition() {
		return curPosition;
	}

	public void setShowLrcLayout(boolean isShowLrcLayout) {
		this.isShowLrcLayout = isShowLrcLayout;
	}

	public boolean isShowLrcLayout() {
		return isShowLrcLayout;
	}

	/**
	 * Clearing lrcEntity forces a fresh lyric parse, and num = 0 re-enables the image and lyric
	 * load in getView.
	 */
	public void setAlbumUrlAndId(String albumUrl, int isCollectAlbum) {
		this.albumUrl = albumUrl;
		this.isCollectAlbum = isCollectAlbum;
		lrcEntity = null;
		num = 0;
	}
	
	/**
	 * Only records the player and song and stops scrolling; lyrics are loaded later through
	 * initLrc, from getView or a tap.
	 */
	public void setLrcUrl(MediaPlayer mediaPlayer, String musicId, String lrcUrl) {
		this.mediaPlayer = mediaPlayer;
		this.musicId = musicId;
		this.lrcUrl = lrcUrl;
		LogUtil.i("setLrcUrl...isShowLrcLayout:"+isShowLrcLayout);
		stopLrcUpdateThread();
	}
}
