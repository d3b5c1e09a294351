/*
 * Lists songs with an icon, name and singer. Each row has a radio button that previews the song
 * through the shared MusicPlayer and a share button that opens a ShareDialog. Only one row plays
 * at a time: currentCheck holds its position and currentCheckView its holder, and checkPlayButton,
 * the player callbacks and disableCheckCurrent all update these together. While a song prepares,
 * its radio is not clickable and a spinning loading image shows; onPrepared then re-enables the
 * radio and starts playback. Because views are recycled, getView restores the checked state from
 * currentCheck and not from the view.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.entity.Song;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.util.MusicPlayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class ClSongListViewAdapter extends BaseAdapter {
	private List<Song> list ;
	private Activity activity;
	/**
	 * -1 means no row is selected.
	 */
	private int currentCheck = -1;
	/**
	 * Holder of the row that last started playing. Because holders are recycled, by the time a
	 * callback uses it, it may be showing a different position.
	 */
	private ViewHolder currentCheckView;
	private Animation animator;
	
	public ClSongListViewAdapter(Activity activity,List<Song> list){
		this.activity=activity;
		
		// The list is kept as given; getCount calls size() on it, so it must not be null.
		setList(list);
	}
	
	
	public void setList(List<Song> list){
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}
	
	
	@Override
	public View getView(final int position,  View convertView, 
			ViewGroup parent) {
		
		// A holder is created only for a new view; a recycled view already carries one in its tag,
		// which initView reads.
		if(convertView==null){
			convertView= LayoutInflater.from(activity).inflate(R.layout.item_listview_contest_resultpage_playlist, null);
			ViewHolder holder=new ViewHolder();
			holder.iconImg=(ImageView) convertView.findViewById(R.id.item_listview_contest_resultpage_playlist_img_icon);
			holder.nameTxt=(TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_playlist_txt_name);
			holder.singerTxt=(TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_playlist_txt_singer);
			holder.playRdo=(RadioButton) convertView.findViewById(R.id.item_listview_contest_resultpage_playlist_rdo_play);
			holder.shareBtn=(Button) convertView.findViewById(R.id.item_listview_contest_resultpage_playlist_btn_share);
			holder.loadingImg=(ImageView) convertView.findViewById(R.id.item_listview_contest_resultpage_playlist_img_play_loading);
			convertView.setTag(holder);
		}
		initView(convertView,position);
		return convertView;
	}

	private void initView(View view,int position){
		ViewHolder holder=(ViewHolder)view.getTag();
		final Song clSong=(Song)getItem(position);
		
		ImgUtil.AsyncSetImg(activity, holder.iconImg, clSong.getAlbum_icon(),R.drawable.default_playlist_small,100,100);
		holder.nameTxt.setText(clSong.getName());
		holder.singerTxt.setText(clSong.getSinger());
		initPlayState(holder,position);
		initViewEvent(holder,position);
	}
	
	/**
	 * For the selected position the loading image is left as it is. Only unselected rows have it
	 * hidden.
	 */
	private void initPlayState(ViewHolder holder, int position) {
		if(position == currentCheck){
			holder.playRdo.setChecked(true);
		}else{
			holder.playRdo.setChecked(false);
			holder.loadingImg.setVisibility(View.GONE);
		}
	}

	private void initViewEvent(final ViewHolder holder, final int position) {
		final Song clPlaylist=(Song)getItem(position);
		holder.playRdo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPlayButton(position, holder);
			}
		});
		
		holder.shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePlaylist(clPlaylist);
			}
		});
	}
	
	/**
	 * The player is always stopped first. Tapping the playing row unchecks it and resets
	 * currentCheck to -1. Tapping another row clears the previous holder's state, checks and locks
	 * this row, shows the spinner and starts playback; for example, with row 2 playing, tapping
	 * row 5 clears row 2 and sets currentCheck to 5.
	 */
	private void checkPlayButton(int position,ViewHolder clivH){
		Song clPlaylist = (Song)getItem(position);
		stop();
		if(position == currentCheck){
			clivH.playRdo.setChecked(false);
			clivH.playRdo.setClickable(true);
			stopAnimation(clivH.loadingImg);
			currentCheck = -1;
		}else{
			if(currentCheckView != null){
				currentCheckView.playRdo.setChecked(false);
				currentCheckView.playRdo.setClickable(true);
				stopAnimation(currentCheckView.loadingImg);
			}
			
			clivH.playRdo.setChecked(true);
			clivH.playRdo.setClickable(false);
			startAnimation(clivH.loadingImg);
			play(clPlaylist);
			currentCheck = position;			
			currentCheckView = clivH;
		}
	}
	
	/**
	 * Unchecks the radio and clears the position but keeps currentCheckView. The loading image and
	 * clickable state are left unchanged.
	 */
	public void disableCheckCurrent(){
		if(currentCheckView != null){
			currentCheckView.playRdo.setChecked(false);
			currentCheck = -1;
		}
	}
	
	private void play(Song clPlaylist){
		MusicPlayer.getInstance().play(clPlaylist.getUrl(), new MusicPlayer.Callback() {
			
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// This reaches the row through currentCheckView, the holder of the most recently
				// tapped row, and not through a holder captured when play was called.
				stopAnimation(currentCheckView.loadingImg);
				currentCheckView.playRdo.setClickable(true);
				MusicPlayer.getInstance().start();
			}
			
			@Override
			public void onCurrentPosition(MediaPlayer mediaPlayer) {
				
			}
			
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// When the song ends, the player is stopped and the selection cleared so the radio
				// shows unchecked.
				MusicPlayer.getInstance().stop();
				disableCheckCurrent();
			}
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if(currentCheckView != null){
					stopAnimation(currentCheckView.loadingImg);
					currentCheckView.playRdo.setClickable(true);
				}
				disableCheckCurrent();
				return false;
			}
			
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
			}
		});
	}
	
	private void stop() {
		MusicPlayer.getInstance().stop();
	}
	
	private void sharePlaylist(Song clPlaylist) {
		MtaStats.trackEvent(activity, "btn_song_list_share");
		String msg = "";		
		
		// Title and summary are random templates from string arrays, with the song name and singer
		// filled in by the ShareDialog helpers.
		String title = CgwUtil.getRandomStrFromArray(activity, R.array.share_music_title);
		title = ShareDialog.replaceSongName(title, clPlaylist.getName());
		title = ShareDialog.replaceSinger(title, clPlaylist.getSinger());
		
		String summary = CgwUtil.getRandomStrFromArray(activity, R.array.share_music_summary);
		summary = ShareDialog.replaceSongName(summary, clPlaylist.getName());
		summary = ShareDialog.replaceSinger(summary, clPlaylist.getSinger());
		
		String imgUrl = clPlaylist.getAlbum_icon();
		String musicDataUrl = clPlaylist.getUrl();
		Handler productOldHandler = new Handler();
		
		ShareDialog shareDialog = new ShareDialog(activity, productOldHandler, title, msg, summary, imgUrl, imgUrl);
		String toUrl = "http://share.example";
		shareDialog.setMusic(musicDataUrl, toUrl);
		
		shareDialog.show(259, 260);		
	}
	
	private void startAnimation(View view){
		view.setVisibility(View.VISIBLE);
		// The rotate animation is loaded once on first use and then shared by every row.
		if(animator == null){
			animator = AnimationUtils.loadAnimation(activity, R.anim.radio_loading_rotate);
		}
		view.startAnimation(animator);
	}
	
	private void stopAnimation(View view){
		// The animation is cleared before the view is hidden, so the spinner does not keep running
		// on a view that is gone.
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}
	
	private class ViewHolder{
		public ImageView iconImg;
		public TextView nameTxt;
		public TextView singerTxt;
		public RadioButton playRdo;
		public Button shareBtn;
		public ImageView loadingImg;
	}
}
