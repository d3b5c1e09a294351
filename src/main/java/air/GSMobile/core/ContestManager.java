/*
 * Coordinates one contest screen: it starts worker threads for server calls, builds request
 * strings from the application-wide song and song id lists, and runs the contest and digit
 * countdowns. A playlist save runs genSongs, then SavePlaylistTask, loadSongUrls, SaveResultsTask
 * and loadSongsByIndex, each passing the same Handler forward. Shared state sits in the
 * application object's extremely songs and ids, which resetAppState clears, and in the preferences
 * from BaseManager. loadAllSongIds creates configFetcher before starting LoadSongsTask, which
 * reads it.
 */
package air.GSMobile.core;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.extremely.ExtremelyLoadingActivity;
import air.GSMobile.contest.ConfigFetcher;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.contest.MusicDownloader;
import air.GSMobile.freegift.ActivityApi;
import air.GSMobile.model.AnswerRecord;
import air.GSMobile.model.MenuItem;
import air.GSMobile.model.OrderItem;
import air.GSMobile.model.QuizSong;
import air.GSMobile.share.DownloadStorage;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ContestManager extends BaseManager {
	private DownloadStorage downloader = null;
	private CountDownTimer countDownTimer;
	private MusicDownloader songDownloader;

	private Activity hostActivity;
	ConfigFetcher configFetcher;
	ContestApi matchService;

	ActivityApi activityApi;

	public ContestManager(Activity activity) {
		super(activity);
		hostActivity = activity;
		activityApi = new ActivityApi(hostActivity);
		matchService = new ContestApi(hostActivity);
	}

	/**
	 * Adds getScore of every entry, each of which must be an AnswerRecord or the cast fails; an
	 * empty list gives 0.
	 */
	public static int sumScores(List answerRecords) {
		int durations = 0;
		for (Object obj : answerRecords) {
			durations += ((AnswerRecord) obj).getScore();
		}
		return durations;
	}

	/**
	 * 重置数据
	 */
	public static void resetAppState() {
		CgwApplication.getInstance().setExtremelySongIds(null);

		// 清除缓存
		CgwApplication.getInstance().setExtremelySongs(null);
	}

	/**
	 * Creates the DownloadStorage on first use, then names the file after the last path segment:
	 * ".../music/a.mp3" gives "a.mp3". A url with no slash keeps its whole text, since lastIndexOf
	 * returns -1 and substring starts at 0.
	 */
	public final File getDownloadFile(String url) {
		if (downloader == null) {
			downloader = new DownloadStorage(hostActivity);
		}
		return downloader.prepareDownloadFile(
				"CgwDownload", url.substring(url
						.lastIndexOf("/") + 1));
	}

	/**
	 * Copies the urls of songs start to start+count-1 into a new MusicDownloader; no clamping
	 * happens here, so the range must fit the song list.
	 */
	public final void loadSongsByIndex(int start, int count, int path,
			Handler handler) {

		List songs = CgwApplication.getInstance().getExtremelySongs();
		String[] urls = new String[count];
		for (int i = start; i < start + count; i++) {
			urls[i - start] = ((QuizSong) songs.get(i)).getUrl();
		}
		
		songDownloader = new MusicDownloader(hostActivity, handler, urls, path);
		songDownloader.startLoading();
	}

	/**
	 * 提交指定区间内的歌曲数据
	 */
	public final void loadSongUrls(int start, int count, Handler handler) {
		List songs = CgwApplication.getInstance().getExtremelySongs();
		List resultCodes = CgwApplication.getInstance().getExtremelySongIds();

		// Bounds by the shorter list so both get(i) calls stay in range.
		int len = Math.min(songs.size(), resultCodes.size());
		
		// 执行区间超过范围
		if (start + count >= len) {
			count = len - start;
		}

		if (count > 0) {
			StringBuffer levels = new StringBuffer();
			StringBuffer resultCode = new StringBuffer();
			// Both strings end in a comma, which SaveResultsTask strips; parts 3 and 5 give
			// "3,5,".
			for (int i = start, end = start + count; i < end; i++) {
				levels.append(((QuizSong) songs.get(i)).getPart())
						.append(",");
				resultCode.append(((String) resultCodes.get(i))).append(",");
			}
			String ids = levels.toString();
			String codes = resultCode.toString();
			new Thread(new SaveResultsTask(this, start, count,
					ids, codes, handler)).start();
		}
	}

	/**
	 * 加道具(原有则叠加，没有则添加)
	 * 
	 * @param item
	 * @param num
	 */
	public final void saveFocusState(MenuItem item, int num) {
		// Type 3 items get their focus flag set in place. Other types go through saveOpponents as one
		// OrderItem whose focus carries num.
		if (opponentDb.getCategory(item.getId()) == 3) {
			opponentDb.setFocus(item.getId(), num);
		} else {
			List menuItems = new ArrayList();
			OrderItem oi = new OrderItem();
			oi.setId(item.getId());
			oi.name = item.getName();
			oi.sex = item.getSex();
			oi.setIcon(item.getIcon());
			oi.setFocus(num);
			menuItems.add(oi);
			saveOpponents(menuItems);
		}
	}

	/**
	 * 开始答题倒计时
	 * 
	 * @param handler
	 * @param musicType
	 */
	public final void startCountdown(Handler handler, int musicType) {
		// The limit is in seconds, read from preferences with a default of 60 for music type 1 and
		// 300 otherwise, then turned into milliseconds for the timer.
		int limit = getIntPref("extremely_count_down", musicType==1?60:5*60);

		// 创建倒计时
		countDownTimer = new ContestTimer(this,limit * 1000, musicType, handler);
		// 启用倒计时
		countDownTimer.start();
	}

	
	public final void loadAllSongIds(String songIds, Handler handler) {
		if (configFetcher == null)
			configFetcher = new ConfigFetcher(hostActivity);

		new Thread(new LoadSongsTask(this,songIds,handler),
				"loadAllSongIds").start();
	}

	/**
	 * 保存游戏容器数据（含名称和歌信息）
	 * 
	 * @param playlistName
	 *            容器名称
	 * @param handler
	 * @param type
	 *            操作类型
	 */
	public final void genSongs(String playlistName,
			Handler handler, int type) {
		// 组织歌曲数据
		StringBuffer songIds = new StringBuffer();
		// Each song id gets a comma after it, so ids a and b give "a,b,".
		List resultCodes = CgwApplication.getInstance().getExtremelySongIds();
		int resultCodeSz = resultCodes.size();
		for (int i = 0; i < resultCodeSz; i++) {
			songIds.append(((String) resultCodes.get(i)))
					.append(",");
		}
		String ids = songIds.toString();

		new Thread(new SavePlaylistTask(
				this, playlistName, ids, type, handler)).start();
	}

	/**
	 * 操作以天/时/分/秒为单位显示
	 * 
	 * @param views
	 * @param millisInFuture
	 *            未来毫秒数
	 */
	public final void startDigitCountdown(TextView[] views, long millisInFuture) {
		// A negative duration is treated as zero, so the timer starts with nothing left.
		if (millisInFuture <= 0) {
			millisInFuture = 0L;
		}

		CountDownTimer timer = new DigitCountDownTimer(this, millisInFuture, views);
		timer.start();
	}

	public final void consumeItem(String itemId, Handler handler) {
		// One item is consumed per call; BuyItemTask dismisses this dialog after the server call
		// returns.
		ProgressDialogHelper.show(hostActivity);
		new Thread(new BuyItemTask(this, itemId, 1, handler)).start();
	}

	/**
	 * 用户添加挑战者
	 * 
	 */
	public final void addFocus(String userId, Handler handler) {
		new Thread(new DownloadContestTask(this, userId,
				handler)).start();
	}

	/**
	 * 打开暴走赛加载页
	 * 
	 * @param contestType
	 */
	public final void openContestLoading(String playlistId,
			int contestType) {
		Intent intent;
		intent = new Intent(hostActivity, ExtremelyLoadingActivity.class);
		intent.putExtra("playlist_id", playlistId);
		intent.putExtra("contest_type", contestType);
		hostActivity.startActivity(intent);
		// The host activity is finished after launching the loading screen.
		hostActivity.finish();
	}

	public final void cancelFocus(String useId, Handler handler) {
		new Thread(new RemoveItemTask(this, useId,
				handler)).start();
	}

	/**
	 * Does nothing when no countdown is running; ContestTimer.onFinish calls it to clear the
	 * reference after a timeout.
	 */
	public final void cancelCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

	}

}
