/*
 * Entry point for radio features on an activity. It starts background tasks that query the
 * favorites repository and report to the caller's handler. It builds the channel list from a saved
 * JSON preference or a built-in fallback, reads locally downloaded songs from a tab-separated
 * index on external storage, and shows login and share dialogs. Each task-starting method creates
 * the repository on first use, before its thread starts, so the tasks can read it directly.
 */
package air.GSMobile.radio;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.freegift.FavoriteApi;
import air.GSMobile.model.Banner;
import air.GSMobile.model.RadioChannel;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class RadioManager extends BaseManager {
	Activity activity;
	/**
	 * Null until a task-starting method calls ensureRepository; the tasks read this field from
	 * their own threads.
	 */
	FavoriteApi radioRepository;

	public RadioManager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Minutes wrap at 60 and hours are dropped: 3725000 ms is 3725 s, which is 62 min 5 s, shown
	 * as 02:05.
	 */
	public static String formatTime(int millis) {
		int totalSeconds = millis / 1000;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		return String.format("%02d:%02d", new Object[] { Integer.valueOf(minutes % 60), Integer.valueOf(seconds) });
	}

	public static List loadLocalMusic() {
		List musicList = null;
		// Returns null when storage is not mounted or the index file is missing, otherwise a list
		// that may be empty; after a read error, the songs gathered so far are returned.
		if (isStorageReady()) {//sdcard已挂载
			List localMusicList = new ArrayList();
			String msgFilename = Environment.getExternalStorageDirectory().getPath() + File.separator + "cgw" + File.separator + "radio"
							+ File.separator + "music_msg.txt";
			BufferedReader reader = null;
			try {
				File msgFile = new File(msgFilename);
				if (!msgFile.exists()) {
					return musicList;
				}
				reader = new BufferedReader(new FileReader(msgFile));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\t");
					// Lines need at least four tab-separated fields (id, name, artist, mini album
					// image) and shorter ones are skipped; the first field is both the banner id
					// and the mp3 file name.
					if (fields.length <= 3)
						continue;
					String musicName = fields[0];
					String musicFilename = (new StringBuilder(Environment
							.getExternalStorageDirectory().getPath()))
							.append(File.separator).append("cgw")
							.append(File.separator).append("music")
							.append(File.separator).append(musicName)
							.append(".mp3").toString();

					File musicFile = new File(musicFilename);
					// 只收录已下载完整（大于512KB）的歌曲
					if ((musicFile.exists() && musicFile.canRead()
							&& (musicFile.length() > 524288L))) {
						Banner banner = new Banner();
						banner.setId(fields[0]);
						banner.setName(fields[1]);
						banner.setArtistName(fields[2]);
						banner.setMiniAlbumImg(fields[3]);
						banner.setIsAdd(1);
						localMusicList.add(banner);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			musicList = localMusicList;
		}
		return musicList;
	}

	public static boolean isStorageReady() {
		// Compares against the literal "mounted", the value of Environment.MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals("mounted");
	}

	private void ensureRepository() {
		if (radioRepository == null)
			radioRepository = new FavoriteApi(activity);
	}

	/**
	 * Fallback channel list used when no saved JSON exists or it fails to parse; the first entry
	 * has an empty id.
	 */
	private static List defaultRadioTypes() {
		List list = new ArrayList();
		list.add(new RadioChannel("", "随便听听", "", "", 0));
		list.add(new RadioChannel("classic", "经典", "", "", 0));
		list.add(new RadioChannel("Chinese", "华语", "", "", 0));
		list.add(new RadioChannel("Cantonese", "粤语", "", "", 0));
		list.add(new RadioChannel("Network", "网络流行", "", "", 0));
		list.add(new RadioChannel("eu", "欧美", "", "", 0));
		list.add(new RadioChannel("anime", "动漫", "", "", 0));
		return list;
	}

	public final void showLoginDialog(int messageId, Handler handler) {
		new AlertDialog.Builder(this.activity).setMessage(messageId)
				.setPositiveButton(R.string.login_rightnow, new ConfirmClickListener(this))
				.setNegativeButton(R.string.tips_after, new CancelClickListener(this, handler)).show();
	}

	public final void fetchRadioList(Handler h) {
		ensureRepository();

		// ensureRepository runs on the caller's thread before start, so the worker sees a non-null
		// repository.
		Thread t = new Thread(new FetchRadioListTask(this, h));
		t.start();
	}

	public final void addFavorite(Handler handler, String songId) {
		ensureRepository();
		(new Thread(new SongUrlTask(this, songId, handler))).start();
	}

	public final void fetchChannelSongs(Handler handler, String q, List list) {
		ensureRepository();
		(new Thread(new SearchRadioTask(this, q, list, handler))).start();
	}

	public final void showShareDialog(Handler handler, String songId,
			String downloadUrl, String coverImageUrl, String title,
			String desc) {
		ShareDialog dialog = new ShareDialog(this.activity, handler, coverImageUrl,
				title, title, desc, desc);
		dialog.setMusic(
				songId,
				"http://share.example/music.ngi?id="
						+ downloadUrl);
		dialog.show(new int[] { 259, 260 });
	}

	public final void removeFavorite(Handler handler, String songId) {
		ensureRepository();
		(new Thread(new SongInfoTask(this, songId, handler))).start();
	}

	public final void trashSong(Handler handler, String songId) {
		ensureRepository();
		(new Thread(new SongExistsTask(this, songId, handler))).start();
	}

	public final void fetchFavorites(Handler handler) {
		ensureRepository();
		(new Thread(new CheckRadioStatusTask(this, handler))).start();
	}

	/**
	 * The favorites entry always comes first and is the only one given imgWidthDp. The rest come
	 * from radio_type_json, or from the defaults when that value is empty or fails to parse. A
	 * parse error adds nothing from the JSON before the defaults are added.
	 */
	public final List getRadioTypes(int imgWidthDp) {
		List list = new ArrayList();
		list.add(new RadioChannel("", activity
				.getResources().getString(R.string.favorite_fm), "", "",
				imgWidthDp));
		String typeJson = getStringPref("radio_type_json", "");
		if ("".equals(typeJson)) {
			list.addAll(defaultRadioTypes());
		} else {
			try {
				JSONArray arr = new JSONArray(typeJson);
				list.addAll(RadioJsonParser.parseAlbumList(arr));
			} catch (Exception e) {
				list.addAll(defaultRadioTypes());
			}
		}
		return list;
	}

	public final Animation loadRotateAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this.activity,
				R.anim.radio_loading_rotate);
		// The final frame is kept after the animation ends, and the linear interpolator gives a
		// constant rotation speed.
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}
}
