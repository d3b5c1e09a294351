/*
 * Runs a music-radio screen: it builds a channel list whose entry 0 is the favorites channel, asks
 * RadioManager for a channel's songs and plays them one by one through RadioPlayer. Requests pass
 * the shared handler, and handleMessage turns each result code into updates to channelList,
 * musicList, musicIndex and currentMusic. PlayerCallback feeds player events back into the seek
 * bar, time labels, loading spinner, album gallery and recentPlayed list. Startup order matters:
 * onCreate shows local cached songs or fetches the channel list, and a successful list load calls
 * loadChannel and then loadChannelMusic, whose result leads to playCurrentMusic and, once
 * prepared, playback. Actions that need a login are recorded in pendingAction and replayed in
 * onActivityResult.
 */
package air.GSMobile.radio;

import air.GSMobile.R;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.ImageDialog;
import air.GSMobile.dialog.NetworkPromptDialog;
import air.GSMobile.dialog.RadioPanelDialog;
import air.GSMobile.model.Banner;
import air.GSMobile.model.RadioChannel;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.SettingsStore;
import air.GSMobile.share.TipsView;
import air.GSMobile.view.RadioGallery;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single activity owns all playback state; the play button's tag ("play" while playing, "pause"
 * otherwise) and the collect button's tag ("had_collect" or "no_collect") hold UI state that the
 * click handlers read back.
 */
public class RadioActivity extends BaseActivity {

	private TextView titleText; // 标题

	private ImageButton backButton; // 返回按钮
	private ImageButton listButton; // 电台列表按钮

	TextView musicNameText;
	TextView singerText; // 歌手

	private SeekBar seekBar;
	private TextView currentTimeText, totalTimeText;// 当前播放和总时长
	private ImageView collectButton, playButton, shareButton;// 搜藏、暂停与播放、分享按钮
	private RelativeLayout tipsLayout;
	private ImageView loadingView, nextButton, destroyButton;// loading图标、下一首与垃圾桶按钮
	private RadioGallery albumGallery;// 专辑图片展示
	private RadioAdapter albumAdapter; // 专辑图片数据适配器
	RadioManager dataManager;// 数据管理器
	private RadioPanelDialog playlistLoader; // 电台列表
	private RadioPlayer musicPlayer = null;// MP3播放器
	/**
	 * After a successful channel-list load, index 0 is always the favorites channel built in
	 * handleMessage and the rest come from the server; several places call get(0).setCount to keep
	 * its song count in sync.
	 */
	List channelList = new ArrayList();
	/**
	 * Songs of the current channel; musicIndex points into it, and it is replaced wholesale by
	 * each fetch or local load, so it can become null if a loader returns null.
	 */
	List musicList = new ArrayList();
	private List recentPlayed = new ArrayList(); // 只保留最新的5条记录
	/**
	 * Position of currentMusic in musicList; reset to 0 whenever a new list is requested or
	 * loaded.
	 */
	private int musicIndex = 0;
	Banner currentMusic = null;
	private RadioChannel currentChannel = null;
	/**
	 * loadChannel sets this and channelIndex to the same value, so the two differ only after
	 * channelIndex is assigned directly, as in onCreate or the clamp in handleMessage; handlers
	 * use the difference to decide where to fall back.
	 */
	int lastChannelIndex = 0;// 最后一次加载的电台位置
	int channelIndex = 0;// 当前电台位置
	private int duration = 0;//时长
	/**
	 * Mirrors the favorites count shown on channel 0; compared against maxCollect before a new
	 * collect is sent.
	 */
	int collectCount = 0;// 收藏数量
	/**
	 * Defaults to 30; replaced by the server's limit only when the channel list arrives while
	 * loggedIn is true.
	 */
	int maxCollect = 30;// 最大收藏数
	private int galleryHeight = 0; // 专辑区域高度
	private boolean albumAdded = false;
	TipsView tipsView = null;
    boolean loggedIn = false;
    int pendingAction = 0; // 0-not specified 1-login and collect 2-cancel collect 3-load favorite 4-delete
	private String currentUrl = "";
	/**
	 * False from playCurrentMusic until onPrepared; while false, buffer updates do not toggle the
	 * loading spinner.
	 */
	private boolean preparing = false;
	private boolean loadingShown = false;
	
	/**
	 * Set once the server channel list has loaded; until then onChannelSelected refetches the list
	 * instead of loading songs.
	 */
	boolean favoriteLoaded = false;
	/**
	 * Set only after the user confirms the mobile-network prompt, so later requests skip that
	 * prompt; a dismissed prompt can appear again.
	 */
	private boolean promptShown = false;

	// 防止连续点击下一首
    boolean nextEnabled = true;
    
    /**
     * 显示loading动画
     */
    private void showLoading() {
        loadingShown = true;
        // 0 is View.VISIBLE in Android, matching the 8 (View.GONE) used in hideLoading.
        loadingView.setVisibility(0);
        // loadingShown is read by the play button handler to ignore play presses while a track is
        // still loading.
        loadingView.setAnimation(dataManager.loadRotateAnimation());
    }

    /**
     * 隐藏loading动画
     */
	private void hideLoading() {
		loadingShown = false;
		loadingView.clearAnimation();
		loadingView.setVisibility(8);
	}
	
	/**
	 * Created at field initialization so it exists before onCreate hands it to the gallery timer,
	 * the album adapter and every RadioManager request.
	 */
	private Handler handler = new RadioHandler(this);

    /**
     * Switches to a chosen channel. Same-channel picks are ignored; offline, only channel 0 (local
     * favorites) is allowed. If the server list has not loaded yet, loadChannel records the
     * position and the list is refetched, so the LOAD_RADIO_TYPE_SUCC handler later loads that
     * saved channelIndex. Otherwise channel 0 goes through playFavorite and any other channel may
     * first show the mobile-network prompt, which then performs the switch in
     * PromptResultListener.
     */
    final void onChannelSelected(int position) {
        if(playlistLoader != null) {
            playlistLoader.dismiss();
        }
        if(position != channelIndex) {
            if(!NetworkUtil.isNetworkAvailable(this) && position != 0) {
                tipsView.showMessage("网络不给力，可前往红心FM播放已缓存歌曲");
            } else {
                if(!favoriteLoaded) {
                    loadChannel(position);
                    dataManager.fetchRadioList(handler);
                } else if(position == 0) {
                    playFavorite();
                } else if(!showSwitchPrompt(2, position)) {
                    loadChannel(position);
                    loadChannelMusic();
                }
            }
        }
    }
	
    /**
     * Static dispatcher taking the activity explicitly; it reads message.obj and arg1 in the
     * shapes each case expects, so a sender must match those casts or a ClassCastException
     * follows.
     */
    static void handleMessage(RadioActivity activity, Message message) {
        switch(message.what) {
        // Plays the next song, same path as track completion.
        case 4128:
            activity.playNextMusic();
            break;
        case HandlerCode.LOAD_RADIO_TYPE_SUCC:
            activity.favoriteLoaded = true;
            // obj is expected as {server channel list, favorites count, max collect count}; the
            // favorites count becomes channel 0's count and collectCount.
            Object obj[] = (Object[])message.obj;
            activity.channelList.clear();
            RadioChannel favoriteChannel = new RadioChannel("", activity.getResources().getString(R.string.favorite_fm), "", "", ((Integer)obj[1]).intValue());
            activity.channelList.add(favoriteChannel);
            activity.channelList.addAll((List<RadioChannel>)obj[0]);
            activity.collectCount = ((Integer)obj[1]);
            if(activity.loggedIn) {
                activity.maxCollect = ((Integer)obj[2]);
            }
            // Clamps a saved channel position that no longer exists; for example a stored 7 with 5
            // channels becomes 1, the first server channel, while 0 plays favorites.
            activity.channelIndex = activity.channelIndex < activity.channelList.size() ? activity.channelIndex : 1;
            if(activity.channelIndex == 0) {
                activity.playFavorite();
                break;
            }
            activity.loadChannel(activity.channelIndex);
            activity.loadChannelMusic();
            break;
        case HandlerCode.LOAD_RADIO_TYPE_FAIL:
            activity.tipsView.showResId(R.string.error);
            break;
        case HandlerCode.LOAD_RADIO_MUSIC_SUCC:
            activity.musicList = (List<Banner>)message.obj;
            // An empty or null song list switches channels: back to channel 1 when already on the
            // last loaded channel, otherwise to lastChannelIndex.
            if(activity.musicList != null && activity.musicList.size() != 0) {
                activity.playCurrentMusic();
                break;
            } 
            activity.tipsView.showMessage("当前电台无歌曲，已切换至其它电台");
            if(activity.channelIndex == activity.lastChannelIndex) {
                activity.onChannelSelected(1);
                break;
            } 
            activity.onChannelSelected(activity.lastChannelIndex);
            break;
        case HandlerCode.LOAD_RADIO_MUSIC_FAIL:
            // Falls back to the previous channel only when logged in or when that channel is not
            // favorites, and only if it differs from the current one; the error tip shows in every
            // case.
            if((activity.loggedIn)||(activity.lastChannelIndex != 0)) {
                if(activity.channelIndex != activity.lastChannelIndex) {
                    activity.onChannelSelected(activity.lastChannelIndex);
                }
            }
            activity.tipsView.showResId(R.string.error);
            break;
        case HandlerCode.SELECTED_RADIO_TYPE:
            activity.onChannelSelected(message.arg1);
            break;
        case HandlerCode.RADIO_ADD_FAVORITE_SUCC:
            activity.tipsView.showMessage("收藏成功");
            // arg1 carries the new favorites total, which replaces the local count rather than
            // incrementing it.
            activity.collectCount = message.arg1;
            ((RadioChannel)activity.channelList.get(0)).setCount(activity.collectCount);
            activity.currentMusic.setIsAdd(1);
            break;
        case HandlerCode.RADIO_ADD_FAVORITE_FAIL:
            activity.tipsView.showMessage("收藏失败，请重试！");
            // The collect button was switched to collected before the request, so each failure
            // path reverts it.
            activity.showUncollected();
            break;
        case HandlerCode.RADIO_ADD_FAVORITE_FAIL_MAX:
            activity.tipsView.showResId(R.string.max_collect_num);
            activity.showUncollected();
            break;
        case HandlerCode.RADIO_ADD_FAVORITE_FAIL_NOTLOGIN:
            // Records the collect so onActivityResult retries it after a successful login.
            activity.pendingAction = 1;
            activity.dataManager.showLoginPrompt(R.string.collect_notcollect_tips);
            activity.showUncollected();
            break;
        case HandlerCode.RADIO_DELETE_FAVORITE_SUCC:
            activity.tipsView.showMessage("取消收藏成功");
            activity.collectCount = message.arg1;
            ((RadioChannel)activity.channelList.get(0)).setCount(activity.collectCount);
            activity.currentMusic.setIsAdd(0);
            break;
        case HandlerCode.RADIO_DELETE_FAVORITE_FAIL:
            activity.tipsView.showMessage("取消收藏失败，请重试！");
            // Reverts the optimistic uncollect shown by onCancelCollectClick.
            activity.showCollected();
            break;
        case HandlerCode.RADIO_DELETE_FAVORITE_FAIL_NOTLOGIN:
            activity.dataManager.showLoginPrompt(R.string.delete_collect_notlogin_tips);
            activity.showCollected();
            break;
        case HandlerCode.RADIO_GET_FAVORITE_SUCC:
            activity.musicList = (List<Banner>)message.obj;
            // No favorites returns to the previous channel, or channel 1 when the previous one is
            // favorites itself.
            if(activity.musicList.size() == 0) {
                activity.tipsView.showMessage("没有收藏的歌曲，已切换至其它电台");
                if(activity.lastChannelIndex != 0) {
                    activity.onChannelSelected(activity.lastChannelIndex);
                    break;
                }
                activity.onChannelSelected(1);
                break;
            }
            // The favorites count is taken from the fetched list size so channel 0's badge matches
            // what will play.
            activity.collectCount = activity.musicList.size();
            ((RadioChannel)activity.channelList.get(0)).setCount(activity.collectCount);
            activity.playCurrentMusic();
            break;
        case HandlerCode.RADIO_GET_FAVORITE_FAIL:
            activity.tipsView.showResId(R.string.error);
            break;
        case HandlerCode.RADIO_GET_FAVORITE_FAIL_NOTLOGIN:
            if(activity.channelIndex != activity.lastChannelIndex) {
                activity.onChannelSelected(activity.lastChannelIndex);
            }
            // Returns to the previous channel first, then remembers that favorites should load
            // once login succeeds.
            activity.pendingAction = 3;
            activity.dataManager.showLoginPrompt(R.string.favorite_notlogin_tips);
            break;
        case HandlerCode.RADIO_DELETE_MUSIC_SUCC:
            activity.tipsView.showMessage("已放入垃圾桶，不再播放这首歌！");
            // Trashing a collected song also drops it from favorites, so the local count is
            // lowered by one before moving on.
            if(activity.currentMusic.getIsAdd() == 1) {
                activity.collectCount--;
                ((RadioChannel)activity.channelList.get(0)).setCount(activity.collectCount);
            }
            activity.playNextMusic();
            break;
        case HandlerCode.RADIO_DELETE_MUSIC_FAIL:
            activity.tipsView.showMessage("放入垃圾桶失败，请重试！");
            break;
        case HandlerCode.RADIO_MUSIC_NAME_VISIABLE:
            // 0 is View.VISIBLE and 4 below is View.INVISIBLE, which keeps the text's layout
            // space.
            activity.musicNameText.setVisibility(0);
            activity.singerText.setVisibility(0);
            break;
        case HandlerCode.RADIO_MUSIC_NAME_INVISIABLE:
            activity.musicNameText.setVisibility(4);
            activity.singerText.setVisibility(4);
            break;
        case 4387:
            // Arrives one second after a next press; re-enables the next button.
            activity.nextEnabled = true;
            break;
        default:
            break;
        }
    }
	
	/**
	 * 专辑封面视图完，调整专辑大小
	 * 
	 */
	private  final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        
		/**
		 * Records the gallery height on every layout pass; onPrepared reads it once to size the
		 * album images.
		 */
		private GlobalLayoutListener() {
            super();
        }

        @Override
        public final void onGlobalLayout() {
			galleryHeight = albumGallery.getHeight();
		}

	}
	
	/**
	 * 点击事件处理
	 * 
	 */
	private  final class ButtonClickListener implements View.OnClickListener {

	    private ButtonClickListener() {
            super();
        }

        @Override
        public final void onClick(View view) {
			// Dispatches by view id; one listener instance per button, all sharing this switch.
			switch (view.getId()) {
			case R.id.banner_title_btn_left:
			    saveAndExit();
				break;
			case R.id.radio_collect:
			    MtaStats.trackEvent(RadioActivity.this, "btn_radio_collection");
			    onCollectClick();
                break;
			case R.id.radio_play:
			    MtaStats.trackEvent(RadioActivity.this, "btn_radio_play");
				// Tag "pause" means nothing is playing, so a press plays or resumes; presses are
				// ignored while the spinner is up to avoid starting a second load of the same
				// track.
				if (playButton.getTag().equals("pause")) {
				    if(!loadingShown) {
				        playCurrentMusic();    
				    }
				} else if(playButton.getTag().equals("play")) {
					// Marks the paused state so the next press goes through playCurrentMusic,
					// which resumes rather than reloading when the player reports state 2.
					playButton.setTag("pause");
					playButton.setImageResource(R.drawable.radio_btn_play_selector);
					musicPlayer.pause();
				}
				break;
			case R.id.radio_share:
			    MtaStats.trackEvent(RadioActivity.this, "btn_radio_share");
			    // Sharing needs a network, a current song and a non-empty currentUrl, which is set
			    // only once playCurrentMusic picked a source.
			    if(tipsView.checkNetwork(RadioActivity.this) && handler != null && currentMusic != null && currentUrl != null) {
			        if(!("".equals(currentUrl))) {
			            dataManager.showShareDialog(handler, currentMusic.getMp3(), currentMusic.getId(), currentMusic.getName(), currentMusic.getArtistName(), 
                            currentMusic.getShareAlbumImg());
			        }
                }
				break;
			case R.id.radio_next:
			    MtaStats.trackEvent(RadioActivity.this, "btn_radio_next");
			    // Debounces next: the button is disabled and message 4387, handled in
			    // handleMessage, re-enables it after 1000 ms.
			    if(nextEnabled) {
			        playNextMusic();
			        nextEnabled = false;
			        handler.sendEmptyMessageDelayed(4387, 1000L);
			    }
				break;

			case R.id.banner_title_btn_right:
			    if(handler != null && channelList != null) {
                    // A new panel is built on each press with the current list and selection;
                    // onChannelSelected dismisses it.
                    playlistLoader = new RadioPanelDialog(RadioActivity.this, handler, channelList, channelIndex);
                    playlistLoader.show();
                }
				break;
			case R.id.radio_destory:
			    MtaStats.trackEvent(RadioActivity.this, "btn_radio_trash");
			    onDeleteClick();
				break;
			default:
				break;
			}

		}
	}

	private  final class SeekListener implements SeekBar.OnSeekBarChangeListener {

	    private SeekListener() {
            super();
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        // Progress is a percentage from 0 to 100, set by onProgress below.
	        RadioActivity.this.seekBar.setProgress(progress);
		}

		@Override
		public final void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public final void onStopTrackingTouch(SeekBar seekBar) {
			if (musicPlayer != null) {
				new StringBuilder("seekBar.getProgress() * radioMusicPlayer.getDuration():").append(seekBar.getProgress() * duration);
				new StringBuilder("SeekTo:").append(seekBar.getProgress() * duration / 100);
				// Converts the percentage back to milliseconds; for example 40% of a 200000 ms
				// track seeks to 80000 ms.
				musicPlayer.seek(seekBar.getProgress() * duration / 100);
			}
		}
	}

	/**
	 * Runs the deferred action after the user accepts the mobile-network prompt; action 0 comes
	 * from onCreate, 1 from playFavorite and 2 from onChannelSelected with its position.
	 */
	private  final class PromptResultListener implements NetworkPromptDialog.NetworkPromptCallback {

	    // 0-load list 1-load favorite 2-switch channel
	    private int action = 0;
	    private int position = 0;
	    
	    public PromptResultListener(int action, int position) {
	        this.action = action;
	        this.position = position;
        }

        @Override
        public final void onConfirm() {
	        switch(action) {
	        case 0:
                dataManager.fetchRadioList(handler);
                showLoading();
	            break;
	        case 1:
	            loadChannel(0);
	            musicIndex = 0;
                dataManager.fetchFavorites(handler);
	            break;
	        case 2:
	            loadChannel(position);
	            loadChannelMusic();
	            break;
            default:
                break;
	        
	        }
	        
	        // After one confirmation, showSwitchPrompt returns false and later actions run
	        // directly.
	        promptShown = true;
		}

	}
	
	private final class PlayerCallback implements RadioPlayer.PlaybackCallback {

        private PlayerCallback() {
            super();
        }

        @Override
        public final void onTrackCompleted() {
            // Uses the same path as the next button, so reaching the end of musicList triggers a
            // refetch.
            playNextMusic();
        }

        @Override
        public final void onBufferProgress(int progress) {
            // Before onPrepared the spinner is left alone; afterwards it shows whenever the buffer
            // falls behind playback, e.g. 30% buffered at 45% played shows it, 60% buffered hides
            // it.
            if(preparing) {
                if(progress < seekBar.getProgress()) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
            seekBar.setSecondaryProgress(progress);
        }

        @Override
        public final void onProgress(MediaPlayer player) {
            int total = player.getDuration();
            // Percentage of the track played, guarded against a zero or negative duration; 90000
            // ms of 180000 ms gives 50.
            int progress = total > 0 ? player.getCurrentPosition() * 100 / total : 0;
            seekBar.setProgress(progress);
            currentTimeText.setText(dataManager.formatTime(player.getCurrentPosition()));
        }

        @Override
        public final boolean onError(int i, int j) {
            if(currentMusic != null) {
                String url = currentMusic.getMp3();
                // On a playback error, the mp3 URL is tried once as a fallback source. If it is
                // empty or already in use, the next song plays instead.
                if(url != null && !"".equals(url) && !url.equals(currentUrl)) {
                    musicPlayer.setSource(url, currentMusic.getId());
                    currentUrl = url;
                } else {
                    playNextMusic();
                }
            }
            return true;
        }

        @Override
        public final void onPrepared(MediaPlayer player) { 
            // From here on buffer updates may show or hide the spinner.
            preparing = true;
            hideLoading();
            duration = player.getDuration();
            totalTimeText.setText(dataManager.formatTime(RadioActivity.this.duration));
            new StringBuilder("isAdd:").append(currentMusic.getIsAdd());
            new StringBuilder("albumImgvGallery.getSelectedItemPosition():").append(albumGallery.getSelectedItemPosition());
            new StringBuilder("curMusicData.getAlbumImg():").append(currentMusic.getMiniAlbumImg());
            // The image size is set once, using the height GlobalLayoutListener recorded.
            if(!albumAdded)
            {
                albumAdapter.setImageSize(galleryHeight);
                albumAdded = true;
            }
            albumAdapter.setAlbumData(currentMusic.getMiniAlbumImg(), currentMusic.getIsAdd());
            albumAdapter.notifyDataSetChanged();
            // Keeps at most the 5 most recent songs by dropping the oldest. The list is passed to
            // fetchChannelSongs.
            if(recentPlayed.size() >= 5) {
                recentPlayed.remove(0);
            }
            recentPlayed.add(currentMusic);
            if(NetworkUtil.isNetworkAvailable(RadioActivity.this) 
                    && dataManager.isStorageReady() 
                    && currentMusic.getIsAdd() == 1) {
                // Collected songs are cached locally only when a network and storage are both
                // available, so favorites can play offline later.
                new RadioLoader(currentMusic).save();
            }
            // Starts only from state 0 while the button still says play; if the user paused during
            // loading, state 2 is recorded so playCurrentMusic later calls start instead of
            // reloading.
            if(musicPlayer.getState() == 0 && playButton.getTag().equals("play")) {
                musicPlayer.start();
                musicPlayer.setState(1);
            } else if(playButton.getTag().equals("pause")) {
                musicPlayer.setState(2);
            }
            new StringBuilder("prepare.....playOrPause.getTag:").append(playButton.getTag());
        }
	}

	/**
	 * Returns true when the mobile-network dialog was shown and the caller must stop, leaving the
	 * action to PromptResultListener. The dialog shows only when the "switch_3g_prompt" setting is
	 * on (default true), Wi-Fi is unavailable and no prompt was confirmed yet.
	 */
	private boolean showSwitchPrompt(int action, int position) {
	    boolean flag = true;
	    if(SettingsStore.getBoolean(this, "switch_3g_prompt", true) && !NetworkUtil.isWifiAvailable(this) && !promptShown) {
            new NetworkPromptDialog(this,new PromptResultListener(action, position)).show();
	    } else {
	        flag = false;
	    }
	    return flag;
	}
	
    /**
     * Stops the current track, makes newChannel both current and last, refreshes the title and
     * shows the spinner; newChannel must be a valid channelList index.
     */
    final void loadChannel(int newChannel) {
		resetPlayer();
		channelIndex = newChannel;
		lastChannelIndex = channelIndex;
		updateChannelInfo();
		showLoading();
	}
	
	/**
	 * Tag "no_collect" starts a collect and "had_collect" a cancel. Collecting needs collectCount
	 * below maxCollect and a login; when logged in the button turns collected before the server
	 * answers, and the song is cached at once.
	 */
	private void onCollectClick() {
	    if(tipsView.checkNetwork(RadioActivity.this) && handler != null && currentMusic != null) {
	        if(collectButton.getTag().equals("no_collect")) {
	            // With the default limit of 30, a 30th favorite is still allowed (29 < 30) but a
	            // 31st is refused locally.
	            if(collectCount < maxCollect) {
	                // Login state is reread from preferences on every click since it may change
	                // outside this screen.
	                loggedIn = dataManager.getBoolPref("login_flag", false);
	                if(!loggedIn) {
                        pendingAction = 1;
                        dataManager.showLoginPrompt(R.string.collect_notcollect_tips);
	                } else {
	                    showCollected();
	                    dataManager.addFavorite(handler, currentMusic.getId());
                        new RadioLoader(currentMusic).save();
	                }
	            } else {
	                tipsView.showResId(R.string.max_collect_num);   
	            }
	        } else if(collectButton.getTag().equals("had_collect")) {
	            onCancelCollectClick();
	        }
	    }
	}

	private void onCancelCollectClick() {
        loggedIn = dataManager.getBoolPref("login_flag", false);
        if(!loggedIn) {
            // Remembered so onActivityResult can repeat the cancel after login.
            pendingAction = 2;
            dataManager.showLoginPrompt(R.string.delete_collect_notlogin_tips);
        } else {
            // Optimistic UI; a failure reply switches it back via showCollected.
            showUncollected();
            dataManager.removeFavorite(handler, currentMusic.getId());
        }
	}

	/**
	 * Plays musicList[musicIndex], or resumes when the player reports state 2. The button switches
	 * to the playing look first, even when the index is past the end or the entry is null and the
	 * method returns with nothing loaded.
	 */
	final void playCurrentMusic() {
	    preparing = false;
	    playButton.setTag("play");
        playButton.setImageResource(R.drawable.radio_btn_pause_selector);
        if(musicPlayer.getState() != 2) {
            if(musicList != null && musicIndex <= musicList.size() - 1) {
                currentMusic = (Banner)musicList.get(musicIndex);
                if(currentMusic != null) {
                    // Shows the title and artist unless the lyrics page is showing on the first
                    // gallery item.
                    if((albumAdapter != null && !(albumAdapter.isLrcShown())) || albumGallery.getSelectedItemPosition() != 0) {
                        musicNameText.setVisibility(0);
                        singerText.setVisibility(0);
                    }
                    if(!"".equals(currentMusic.getName())) {
                        musicNameText.setText(currentMusic.getName());
                    } else {
                        musicNameText.setText("");
                    }
                    if(!"".equals(currentMusic.getArtistName())) {
                        singerText.setText(currentMusic.getArtistName());
                    } else {
                        singerText.setText("");
                    }
                    new StringBuilder("musicName:").append(currentMusic.getName().toString());
                    new StringBuilder("musicSigner:").append(currentMusic.getArtistName().toString());
                    totalTimeText.setText(R.string.radio_loading);
                    // Returns the gallery to the album page and points the adapter's lyrics at the
                    // new song before the source loads.
                    if(albumGallery.getSelectedItemPosition() != 0)
                        albumAdapter.hideLrc();
                    albumGallery.setSelection(0);
                    albumAdapter.resetPosition();
                    albumAdapter.setLrcUrl(musicPlayer.getPlayer(), currentMusic.getId(), currentMusic.getLrc());
                    albumAdapter.notifyDataSetChanged();
                    
                    // Collected or not
                    if(currentMusic.getIsAdd() == 1) {
                        collectButton.setTag("had_collect");
                        collectButton.setImageResource(R.drawable.radio_collect_pressed);
                    } else {
                        collectButton.setTag("no_collect");
                        collectButton.setImageResource(R.drawable.radio_collect);
                    }
                    // An empty xMp3 URL falls back to the mp3 URL.
                    currentUrl = currentMusic.getXMp3();
                    if("".equals(currentUrl)) {
                        currentUrl = currentMusic.getMp3();
                    }
                    musicPlayer.setSource(currentUrl, currentMusic.getId());
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if(musicPlayer.getState() == 2){
            musicPlayer.start();
        }
        new StringBuilder("play.....playOrPause.getTag:").append(playButton.getTag());
	}

	/**
	 * Clears both seek-bar progresses and the time, then stops the player; tag "pause" makes the
	 * next play press start fresh.
	 */
	private void resetPlayer() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText("00:00");
        playButton.setTag("pause");
        playButton.setImageResource(R.drawable.radio_icon_play);
        musicPlayer.stop();
	}
	
    /**
     * Advances to the next song. Past the end of the list, online playback refetches songs
     * (favorites for channel 0), while offline it wraps to index 0 if storage is ready. Offline,
     * only channel 0 can advance, since other channels have no local copies.
     */
    final void playNextMusic() {
        new StringBuilder("activity...playnext...state:").append(musicPlayer.getState());
        if(musicPlayer.getState() == 1 || musicPlayer.getState() == 2) {
            resetPlayer();
        }
        // A null or empty list ends here, after any running track was already reset.
        if(musicList == null || musicList.size() == 0) {
            tipsView.showMessage("当前无歌曲可播放");
            return;
        }
        if(!(NetworkUtil.isNetworkAvailable(this)) && channelIndex != 0) {
            tipsView.showMessage("网络不给力，可前往红心FM播放已缓存歌曲");
            return;
        }
        if(musicIndex + 1 >= musicList.size()) {
            if(!NetworkUtil.isNetworkAvailable(this)) {
                if(RadioManager.isStorageReady()) {
                    musicIndex = 0;
                    playCurrentMusic();
                } else {
                    tipsView.showMessage("sd卡不存在，无法播放缓存歌曲");
                }
            } else {
                if(channelIndex == 0) {
                    playFavorite();
                } else {
                    loadChannelMusic();
                }
                showLoading();
            }
        } else {
            // Offline advance within the list needs storage, because those songs play from the
            // local cache.
            if(!NetworkUtil.isNetworkAvailable(this) && !(RadioManager.isStorageReady())) {
                tipsView.showMessage("sd卡不存在，无法播放缓存歌曲");
                return;
            } else {
                musicIndex++;
                playCurrentMusic();
                showLoading();
            }
        }
    }
	
    /**
     * Requests songs for currentChannel, or with an empty id when none is set, passing
     * recentPlayed; the reply arrives as LOAD_RADIO_MUSIC_SUCC or _FAIL.
     */
    final void loadChannelMusic() {
		musicIndex = 0;
		if(currentChannel == null) {
		    dataManager.fetchChannelSongs(handler, "", recentPlayed);
		} else {
		    dataManager.fetchChannelSongs(handler, currentChannel.getId(), recentPlayed);
		}
	}
	
	private void onDeleteClick() {
	    if(tipsView.checkNetwork(this)) {
	        loggedIn = dataManager.getBoolPref("login_flag", false);
            if(!loggedIn) {
                pendingAction = 4;
                // Unlike collect, this uses showLoginDialog with the handler; pendingAction 4
                // makes onActivityResult retry the trash.
                dataManager.showLoginDialog(R.string.delete_music_no_login_tips, handler);
            } else if(currentMusic != null) {
                dataManager.trashSong(handler, currentMusic.getId());
            }
        }
	}
	
	final void showCollected() {
        collectButton.setTag("had_collect");
        collectButton.setImageResource(R.drawable.radio_collect_pressed);
	}
	
	final void showUncollected() {
        collectButton.setTag("no_collect");
        collectButton.setImageResource(R.drawable.radio_collect);
	}

	private void updateChannelInfo() {
		// channelIndex must be within channelList or get throws.
		currentChannel = (RadioChannel)channelList.get(channelIndex);
		titleText.setText(currentChannel.getName());
	}

	/**
	 * Chooses how the favorites channel plays. Offline or logged out it plays the local cache;
	 * logged out with no cache it asks for login and remembers action 3. Logged in, it may show
	 * the network prompt, otherwise it loads channel 0 and fetches favorites from the server.
	 */
	final void playFavorite() {
		if(!NetworkUtil.isNetworkAvailable(this)) {
		    if(playLocalMusic()) {
                tipsView.showMessage("网络无连接，正在播放红心FM离线歌曲");
            } else {
                tipsView.showMessage("网络无连接，当前无缓存歌曲可播放");
            }
		} else {
	        loggedIn = dataManager.getBoolPref("login_flag", false);
	        if(!loggedIn) {
	            if(playLocalMusic()) {
	                tipsView.showMessage("登录后可更精准为你推荐歌曲，获得更好体验！");
                } else {
                    pendingAction = 3;
                    dataManager.showLoginDialog(R.string.favorite_notlogin_tips, handler);
                }
	        } else {
	            if(!showSwitchPrompt(1, 0)) {
	                loadChannel(0);
	                musicIndex = 0;
	                dataManager.fetchFavorites(handler);
	            }
	        }
		}
	}
	
    /**
     * Returns true only when the local cache had songs; then it replaces musicList, updates
     * channel 0's count and starts the first one. On false, musicList is left as the loader
     * returned it.
     */
    private boolean playLocalMusic() {
        boolean loaded = false;
        musicList = dataManager.loadLocalMusic();
        if(musicList != null && musicList.size() > 0) {
            ((RadioChannel)channelList.get(0)).setCount(musicList.size());
            loadChannel(0);
            musicIndex = 0;
            playCurrentMusic();
            loaded = true;
        }
        return loaded;
    }
    
	/**
	 * Stops lyrics, saves the current channel under "radio_last_type" for the next onCreate,
	 * releases the player and its audio focus, and finishes. The back button, the back key and
	 * onDestroy all call it.
	 */
	private void saveAndExit()
	{
	    if(albumAdapter != null) {
	        albumAdapter.stopLrc();
	    }
		dataManager.putPref("radio_last_type", Integer.valueOf(channelIndex));
		if(musicPlayer != null) {
	        musicPlayer.stop();
	        musicPlayer.release();
	        musicPlayer.abandonFocus();
		}
		finish();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request/result pair replays the action saved in pendingAction; it is then
        // cleared so a later result does not repeat it.
        if(requestCode == 291 && resultCode == 292) {
            loggedIn = dataManager.getBoolPref("login_flag", false);
            if(pendingAction == 1) {
                onCollectClick();
            } else if(pendingAction == 2) {
                onCancelCollectClick();
            } else if(pendingAction == 3) {
                playFavorite();
            } else if(pendingAction == 4) {
                onDeleteClick();
            }
            pendingAction = 0;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio);
		// Created first because the view setup below and the rest of the activity call it.
		dataManager = new RadioManager(this);
		
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.music_radio);

		backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		backButton.setOnClickListener(new ButtonClickListener());

		listButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
		listButton.setImageResource(R.drawable.radio_btn_right);
		listButton.setOnClickListener(new ButtonClickListener());

		musicNameText = (TextView) findViewById(R.id.radio_music_name);
		singerText = (TextView) findViewById(R.id.radio_music_singer);

		seekBar = (SeekBar) findViewById(R.id.radio_play_seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekListener());
		currentTimeText = (TextView) findViewById(R.id.radio_curtime);
		totalTimeText = (TextView) findViewById(R.id.radio_totaltime);
		totalTimeText.setText(R.string.radio_loading);
		collectButton = (ImageView) findViewById(R.id.radio_collect);
		collectButton.setOnClickListener(new ButtonClickListener());
		// Initial tags put both buttons in their idle state before any song loads.
		collectButton.setTag("no_collect");
		
		playButton = (ImageView) findViewById(R.id.radio_play);
		playButton.setOnClickListener(new ButtonClickListener());
		playButton.setTag("pause");
		
		shareButton = (ImageView) findViewById(R.id.radio_share);
		shareButton.setOnClickListener(new ButtonClickListener());

		tipsLayout = (RelativeLayout) findViewById(R.id.radio_tips_layout);
		tipsView = new TipsView(tipsLayout);

		albumGallery = (RadioGallery) findViewById(R.id.radio_album_gallery);

        loadingView = ((ImageView) findViewById(R.id.radio_loading));
        
		nextButton = (ImageView) findViewById(R.id.radio_next);
		nextButton.setOnClickListener(new ButtonClickListener());
		destroyButton = (ImageView) findViewById(R.id.radio_destory);
		destroyButton.setOnClickListener(new ButtonClickListener());
		
		
		// 上次播放的电台
		channelIndex = dataManager.getIntPref("radio_last_type", 1);
		
        // The player must exist before any playCurrentMusic call below.
        musicPlayer = new RadioPlayer(new PlayerCallback(), getApplicationContext());
        
        // 专辑区域布局完成后赋初值
        albumGallery.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
        albumGallery.setTimer(handler);
        albumAdapter = new RadioAdapter(this, handler);
        albumGallery.setAdapter(albumAdapter);

        // 获取电台
        channelList.clear();
        // The local cache sets the initial favorites count and the count passed to getRadioTypes,
        // so channel 0 shows the cache size before the server list arrives.
        musicList = dataManager.loadLocalMusic();
        if(musicList != null && musicList.size() != 0) {
            collectCount = musicList.size();
            channelList.addAll(dataManager.getRadioTypes(musicList.size()));
        } else {
            channelList.addAll(dataManager.getRadioTypes(0));
        }
		// 直接播放本地歌曲
		if(!NetworkUtil.isNetworkAvailable(this)) {
            tipsView.showMessage("网络无连接，正在播放红心FM缓存歌曲");
            if(dataManager.isStorageReady()) {
                channelIndex = 0;
                updateChannelInfo();
                if(musicList != null && musicList.size() != 0) {
                    new StringBuilder("localMusic...size:").append(musicList.size());
                    musicIndex = 0;
                    playCurrentMusic();
                } else {
                    tipsView.showMessage("网络无连接，当前无缓存歌曲可播放");
                } 
            } else {
                tipsView.showMessage("sd卡不存在，无法播放缓存歌曲");
            }
        } else {
            loggedIn = dataManager.getBoolPref("login_flag", false);
            if(!loggedIn) {
                tipsView.showMessage("登录后可更精准为你推荐歌曲，获得更好体验！");
            }
            // Online start fetches the channel list unless the mobile-network prompt takes over.
            if(!showSwitchPrompt(0, 0)) {
                dataManager.fetchRadioList(handler);
                showLoading(); // show loading
            }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so the player is released even when the activity ends by
		// means other than saveAndExit.
		saveAndExit(); // 释放播放器资源
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here so the player is released before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
    @Override
    protected void onPause() { 
        super.onPause();
    }

	@Override
	protected void onResume() 
	{
		MtaStats.trackEvent(this, "activity_radio");
        // Syncs the play button with the player only when online; offline the tags stay as they
        // were.
        if(NetworkUtil.isNetworkAvailable(this)) {
            if ((musicPlayer != null) && musicPlayer.isPlaying()) {
                playButton.setTag("play");
                playButton.setImageResource(R.drawable.radio_btn_pause_selector);
             } else {
                playButton.setTag("pause");
                playButton.setImageResource(R.drawable.radio_btn_play_selector);
            }
        }		
		new StringBuilder("onresume..playOrPause.getTag:").append(playButton.getTag());
		super.onResume();
	}

    @Override
    public void onStart() {
        super.onStart();
        // Shows the guide image once, then clears the flag so later starts skip it.
        if(dataManager.isFeatureEnabled("newguide_radioActivity_enable_flag")) {
            new ImageDialog(this, R.drawable.newguide_radio).show();
            dataManager.clearFlag("newguide_radioActivity_enable_flag");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
