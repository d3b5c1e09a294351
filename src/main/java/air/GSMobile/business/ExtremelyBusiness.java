/*
 * Runs an arena match. Song ids, song details and per-song URLs are loaded in turn, and then the
 * song files are downloaded. Each network step runs on its own thread and reports to a
 * caller-supplied Handler by message code. The id and song lists live in the shared CgwApplication
 * instance, so loadAllsongIds must finish before loadSongs, and loadSongs before loadUrls and
 * loadSongFiles; clearExtremelyMatchData resets both lists. The class also drives the season and
 * answer countdowns, scores rounds, consumes items, and updates opponents on the server and in the
 * local opponent database.
 */
package air.GSMobile.business;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.extremely.ExtremelyLoadingActivity;
import air.GSMobile.entity.ExtremelyBoard;
import air.GSMobile.entity.ExtremelyMatchSong;
import air.GSMobile.entity.MatchResult;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.load.GlobalLoader;
import air.GSMobile.task.ConfigLoader;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.task.MusicLoader;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.FileUtils;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExtremelyBusiness extends CgwBusiness {
	/**
	 * These fields hide the same-named ones inherited from CgwBusiness, so this class's methods
	 * use the copies set in this constructor.
	 */
	private Activity activity;
	private GlobalLoader globalLoader;
	private ConfigLoader configLoader;
	private JsonLoader jsonLoader;
	private MusicLoader musicLoader;
	private FileUtils fileUtils = null;
	
	//计时器
	private CountDownTimer countDownTimer;
	
	public ExtremelyBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
		globalLoader = new GlobalLoader(activity);
		jsonLoader = new JsonLoader(activity);		
	}

	/*
	 * 显示赛季倒计时剩余时间
	 */
	public void startSeasonCountDown(final TextView[] timeTxts, long leftTime) {
		// A negative time is raised to zero, so the timer finishes at once and onFinish shows all
		// zeros.
		if (leftTime <= 0) {
			leftTime = 0;
		}
		// This local timer is separate from the countDownTimer field, so cancelCountDown does not
		// stop it.
		CountDownTimer countDownTimer = new CountDownTimer(leftTime, 1000) {
			public void onTick(long seconds) {
				seconds = seconds / 1000;

				int day = 0;
				int hour = 0;
				int mnt = 0;
				int sec = 0;

				// For example, 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second.
				day = (int) seconds / (3600 * 24);
				hour = (int) seconds % (3600 * 24) / 3600;
				mnt = (int) seconds % 3600 / 60;
				sec = (int) seconds % 60;

				// The days have only two digit slots, so they are capped at 99.
				if (day > 99) {
					day = 99;
				}
				
				//显示赛季剩余时间倒计时
				timeTxts[0].setText(String.valueOf(day / 10));
				// timeTxts needs at least eight views, holding the tens and units digits of the
				// days, hours, minutes and seconds.
				timeTxts[1].setText(String.valueOf(day % 10));
				timeTxts[2].setText(String.valueOf(hour / 10));
				timeTxts[3].setText(String.valueOf(hour % 10));
				timeTxts[4].setText(String.valueOf(mnt / 10));
				timeTxts[5].setText(String.valueOf(mnt % 10));
				timeTxts[6].setText(String.valueOf(sec / 10));
				timeTxts[7].setText(String.valueOf(sec % 10));
			}

			public void onFinish() {
				for (int i = 0; i < timeTxts.length; i++) {
					timeTxts[i].setText("0");
				}
			}
		};
		countDownTimer.start();
	}

	public void gotoExtremelyLoading(String playlistId, int contestType) {
		Intent intent = new Intent(activity, ExtremelyLoadingActivity.class);
		intent.putExtra("playlist_id", playlistId);
		intent.putExtra("contest_type", contestType);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/*
	 * 比赛倒计时
	 * 
	 * 注意：只有模式1显示计时条
	 */
	public void startCountDown(final Handler handler, final int contestType) {		
		//从配置文件里获得倒计时时间，默认考试模式1为60秒，考试模式2为300秒
		int timeDefault = 300;
		if (contestType == 1) {
			timeDefault = 60;
		}
		// A stored preference overrides the default for both modes.
		int time = getPrefInt("extremely_count_down", timeDefault);
		LogUtil.d("擂台赛答题时间：" + time + "S");
		// It ticks every 100 ms; in mode 1, arg1 carries the remaining tenths of a second, so
		// 59850 ms sends 598.
		countDownTimer = new CountDownTimer(time * 1000, 100) {
			public void onTick(long millisUntilFinished) {
				if (contestType == 1) {
					Message msg = new Message();
					msg.arg1 = (int) (millisUntilFinished / 100);
					msg.what = 4287;
					handler.sendMessage(msg);
				}
			}

			public void onFinish() {
				// Message 4121 signals that time is up; the cancel call then clears the field so a
				// later cancel does nothing.
				handler.sendEmptyMessage(4121);
				cancelCountDown();
			}
		};
		countDownTimer.start();
	}

	/*
	 * 取消计时器
	 */
	public void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			LogUtil.i("countDownTimer is cancel");
		}
	}
	
	/*
	 * 判断擂台赛歌曲id列表是否为空
	 */
	public boolean isExtremelyMatchSongIdsNull() {
		List<String> songIds = CgwApplication.getInstance().getExtremelySongIds();
		// Both a null list and an empty list count as empty.
		if (songIds != null && songIds.size() > 0) {
			return false;
		}
		return true;		
	}
	
	/*
	 * 加载擂台赛所有歌曲id
	 */
	public void loadAllsongIds(final String playlistId, final Handler handler) {
		if (configLoader == null) {
			configLoader = new ConfigLoader(activity);
		}

		Runnable r = new Runnable() {
			public void run() {
				int ret = configLoader.loadAllSongIds(playlistId);
				// A nonzero result clears the id list and sends 4105; zero clears the song details
				// list and sends 4104.
				if (ret != 0) {
					CgwApplication.getInstance().setExtremelySongIds(null);
					handler.sendEmptyMessage(4105);
				} else {
					CgwApplication.getInstance().setExtremelySongs(null);
					handler.sendEmptyMessage(4104);
				}
			}
		};
		Thread thread = new Thread(r, "loadAllSongIds");
		thread.start();		
	}
	
	/*
	 * 加载擂台赛歌曲信息，歌名、歌手等
	 */
	public void loadSongs(final String playlistId, final Handler handler, final int contestType) {
		//擂台赛歌曲id
		StringBuffer buffer = new StringBuffer();		
		List<String> songIds = CgwApplication.getInstance().getExtremelySongIds();
		// The id list must be non-null and non-empty, because the run method cuts the trailing
		// comma with substring.
		for (int i = 0, len = songIds.size(); i < len; i++) {
			buffer.append(songIds.get(i)).append(",");
		}
		final String ids = buffer.toString();

		Runnable r = new Runnable() {
			public void run() {
				int ret = jsonLoader.loadGenSongs(playlistId, ids.substring(0, ids.length() - 1), contestType);
				if (ret != 0) {
					handler.sendEmptyMessage(4106);
				} else {
					// On success, the URLs for the first batch of up to 10 songs are fetched from
					// this same worker thread.
					loadUrls(0, 10, handler);
				}
			}
		};
		Thread mThread = new Thread(r);
		mThread.start();
	}

	/*
	 * 加载各个歌曲url片段链接
	 */
	public void loadUrls(int start, int length, final Handler handler) {
		List<ExtremelyMatchSong> songs = CgwApplication.getInstance().getExtremelySongs();
		List<String> idList = CgwApplication.getInstance().getExtremelySongIds();
		int songLength = Math.min(songs.size(), idList.size());
		// The batch is clamped to the shorter of the two lists; for example, start 0 and length 10
		// with 7 songs gives length 7.
		if (start + length >= songLength) {
			length = songLength - start;
		}
		
		// A non-positive length means start is past the end; this is only logged, and the handler
		// gets no message.
		if (length > 0) {
			StringBuffer partBuffer = new StringBuffer();
			StringBuffer idBuffer = new StringBuffer();			
			final int len = length;
			for (int i = start, end = start + len; i < end; i++) {
				//歌曲url片段
				partBuffer.append(songs.get(i).getPart()).append(",");
				//歌曲id
				idBuffer.append(idList.get(i)).append(",");
			}
			final String parts = partBuffer.toString();
			final String ids = idBuffer.toString();
			final int start1 = start;
			
			//创建线程，调用接口获得各个歌曲url片段链接
			new Thread(new Runnable() {
				public void run() {
					int ret = jsonLoader.loadSongUrls(start1, len, parts.substring(0, parts.length() - 1), ids.substring(0, ids.length() - 1));
					
					//成功则开始下载歌曲
					if (ret != 0) {
						// On failure, arg1 and arg2 carry the batch's start and length.
						Message msg = new Message();
						msg.arg1 = start1;
						msg.arg2 = len;
						msg.what = 4107;
						handler.sendMessage(msg);
					} else {
						loadSongFiles(start1, len, 0, handler);
					}
				}
			}).start();
		} else {
			LogUtil.e("length=" + length);
		}
	}

	/*
	 * 下载歌曲
	 */
	public void loadSongFiles(int start, int length, int index, Handler handler) {
		// The batch's URLs are copied from the shared song list into a zero-based array.
		String[] urls = new String[length];
		for (int i = start; i < start + length; i++) {
			urls[i - start] = ((ExtremelyMatchSong) CgwApplication.getInstance().getExtremelySongs().get(i)).getUrl();
		}
		// Each call replaces the musicLoader reference with a new loader.
		musicLoader = new MusicLoader(activity, handler, urls, index);
		musicLoader.start();
	}
	
	/*
	 * 往服务器消耗道具
	 */
	public void consumeItem(final String itemId, final int num, final Handler handler) {
		// The prompt stays up until the worker finishes and is cancelled after either outcome.
		LoadingPrompt.create(activity);
		
		Runnable r = new Runnable() {
			public void run() {
				// 提交服务器消耗道具
				int ret = jsonLoader.consumeItem(itemId, num);
				if (ret == 0) {
					// 提交成功，则告知UI主线程
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("itemId", itemId);
					data.putInt("itemNum", num);
					msg.setData(data);
					msg.what = 4117;
					handler.sendMessage(msg);

					// 消耗成功，减少本地缓存中道具数目
					addItemNum(itemId, -num);
					editor.commit();
				} else {
					// 消耗道具提交服务器失败
					handler.sendEmptyMessage(4118);
				}
				LoadingPrompt.cancel();
			}
		};
		Thread thread = new Thread(r);
		thread.start();
	}
	
	/*
	 * 打开歌曲文件
	 */
	public File openSongFile(String url) {
		if (fileUtils == null) {
			fileUtils = new FileUtils(activity);
		}
		// The file name is the URL's last path segment; a URL without a slash uses the whole
		// string.
		return fileUtils.openMusicFile(activity, "CgwDownload", url.substring(url.lastIndexOf("/") + 1));
	}

	/*
	 * 保留两位小数，最多为10秒
	 */
	public float calcTime(float time) {
		// Any value of 10 or more is capped to 10.0.
		float time2 = CgwUtil.convertFloat(time, 2);
		if (time2 >= 10.0f) {
			time2 = 10.0f;
		}
		return time2;
	}
	
	/**
	 * 计算当局得分，答题时间最多按10秒计算
	 * 
	 * @param time
	 *            回答问题花费的时间
	 * @param rightTimes
	 *            连对数
	 * @param contestType
	 *            比赛模式
	 * @return 当局得分
	 */
	public int calcScore(float time, int rightTimes, int contestType) {
		// Longer answers count as 10 seconds, so 11 minus the time is at least 1.
		time = Math.min(10.0f, time);
		
		// The first correct answer in a row gives zero combos.
		int combos = rightTimes - 1;
		int score;
		if (contestType == 1) {
			if (combos > 5) {
				combos = 5;
			}
			// In mode 1, combos are capped at 5; with a time of 1, zero combos give 100*10^-0.25,
			// about 56, and five combos give 1000.
			score = (int) (10 * (11.0f - time) * Math.pow(11.0f - time, (combos - 1) / 4.0f));
		} else {
			// In other modes, with a time of 1, zero combos give 100 and one combo gives
			// 100*2^0.25, about 118.
			score = (int) (10 * (11.0f - time) * Math.pow(combos + 1, combos / (combos * 2 + 2.0f)));
		}
		
		LogUtil.i("time=" + time + ";combos=" + combos + ";score=" + score);
		return score;
	}

	/**
	 * Sums each round's score; the list must be non-null.
	 */
	public int getTotalScore(List<MatchResult> results) {
		int totalScore = 0;
		for (MatchResult result : results) {
			totalScore += result.getScore();
		}

		return totalScore;
	}

	public void clearExtremelyMatchData() {
		CgwApplication.getInstance().setExtremelySongIds(null);
		CgwApplication.getInstance().setExtremelySongs(null);
	}
	
	/**
	 * Success sends 4216 with the opponent id in obj; failure sends 4217.
	 */
	public void addOpponent(final String oppId, final Handler handler) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				int ret = globalLoader.addOpponent(oppId);
				if (ret == 0) {
					Message msg = new Message();
					msg.what = 4216;
					msg.obj = oppId;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(4217);
				}
			}
		}).start();
	}
	
	/**
	 * Success sends 4218 with the opponent id in obj; failure sends 4219.
	 */
	public void delOpponent(final String oppId, final Handler handler) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				int ret = globalLoader.delOpponent(oppId);
				if (ret == 0) {
					Message msg = new Message();
					msg.what = 4218;
					msg.obj = oppId;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(4219);
				}
			}
		}).start();
	}
	
	public void updateUserCat(ExtremelyBoard board, int focus) {
		// If the stored category for this id is 3, only its focus is updated. Otherwise a new
		// Opponent is built from the board's fields and added to the database.
		if (opponentDbManager.queryCatByOpponentId(board.getId()) == 3) {
			opponentDbManager.setOpponentFocus2Db(board.getId(), focus);
		} else {
			List<Opponent> opponents = new ArrayList<Opponent>();
			Opponent opponent = new Opponent();
			opponent.setId(board.getId());
			opponent.setName(board.getName());
			opponent.setSex(board.getSex());
			opponent.setIcon(board.getIcon());
			opponent.setFocus(focus);
			opponents.add(opponent);
			addOpponents2Db(opponents);
		}
	}
}
