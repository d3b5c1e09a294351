/*
 * Acts as the radio screen's helper. It builds the station option list from a cached JSON
 * preference or from a built-in default. Each network request runs through a lazily created
 * RadioLoader on a new background thread, and the outcome reaches the caller's Handler as a what
 * code. Every load method calls initRadioLoader first, so the shared loader exists before the
 * worker thread reads it. It also shows login and share dialogs, formats play times, prepares
 * linear animations and reads the offline music list, keeping only entries whose mp3 is present
 * and large enough.
 */
package air.GSMobile.radio;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.entity.RadioMusicData;
import air.GSMobile.entity.RadioOption;
import air.GSMobile.http.load.RadioLoader;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RadioBusiness extends CgwBusiness {
	private Activity activity = null;
	private RadioLoader radioLoader;
	
	public RadioBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/********************* 初始化 ***********************/
	/**
	 * 初始化电台数据加载器
	 */
	private void initRadioLoader() {
		// Runs on the calling thread before any worker starts, so every background task reuses one
		// loader; repeated calls keep the first instance.
		if(radioLoader == null)
			radioLoader = new RadioLoader(activity);
	}
	
	
	/********************电台分类、选项**********************/
	/**
	 * 获取电台分类、选项
	 */
	public List<RadioOption> getRadioOption(int curCollectNum) {
		List<RadioOption> radioOptions = new ArrayList<RadioOption>();
		// The favorites entry always comes first, with the caller's current favorite count as its
		// num, ahead of any cached or default options.
		radioOptions.add(new RadioOption("",activity.getResources().getString(R.string.favorite_fm),"","", curCollectNum));
		String radioType = getPrefString("radio_type_json", "");
		// An absent preference reads as the empty default, which selects the built-in list.
		if("".equals(radioType)) {
			radioOptions.addAll(getDefaultRadioOption());
		} else {
			try {
				// parseRadioOption throws before addAll runs if any entry is malformed, so a bad
				// cache adds no partial options and the catch falls back to the full default list.
				radioOptions.addAll(RadioMusicJsonParse.parseRadioOption(new JSONArray(radioType)));
			} catch (Exception e) {
				radioOptions.addAll(getDefaultRadioOption());
			}
		}
		
		return radioOptions;
	}
	
	/**
	 * 获取默认电台选项
	 */
	private List<RadioOption> getDefaultRadioOption() {
		List<RadioOption> raidoOptions = new ArrayList<RadioOption>();
		raidoOptions.add(new RadioOption("","随便听听","","",0));
		raidoOptions.add(new RadioOption("classic","经典","","",0));
		raidoOptions.add(new RadioOption("Chinese","华语","","",0));
		raidoOptions.add(new RadioOption("Cantonese","粤语","","",0));
		raidoOptions.add(new RadioOption("Network","网络流行","","",0));
		raidoOptions.add(new RadioOption("eu","欧美","","",0));
		raidoOptions.add(new RadioOption("anime","动漫","","",0));
		return raidoOptions;
	}
	
	
	/**
	 * 加载电台分类、选项
	 * 
	 * @param handler
	 */
	public void loadRadioOptions(final Handler handler) {
		initRadioLoader();
		// The request runs off the calling thread, and its result comes back only through the
		// handler: 4172 with the loader's array as obj on success, and 4173 with no payload when
		// the loader returns null.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Object[] obj = radioLoader.loadRadioOptions();
				if(obj == null) {
					LogUtil.i("loadRadioOptions..fail");
					handler.sendEmptyMessage(4173);
				} else {
					LogUtil.i("loadRadioOptions..succ");
					handler.obtainMessage(4172, obj).sendToTarget();
				}
			}
		}).start();
	}
	
	
	/*******************播放的音乐数据******************/
	/**
	 * 加载音乐
	 * 
	 * @param handler
	 * @param fmId
	 * @param num
	 * @param saveMusicDatas
	 */
	public void loadRadioMusicData(final Handler handler, final String fmId,
			final int num, final List<RadioMusicData> saveMusicDatas) {
		initRadioLoader();
		new Thread(new Runnable() {
					
			@Override
			public void run() {
				// Posts 4174 with the list on success and 4175 when the loader returns null; an
				// empty list still counts as success.
				List<RadioMusicData> radioMusicDatas = radioLoader.loadRadioMusicData(fmId,num,saveMusicDatas);
				if(radioMusicDatas == null) {
					LogUtil.i("loadRadioMusicData..fail");
					handler.sendEmptyMessage(4175);
				} else {
					LogUtil.i("loadRadioMusicData..succ");
					handler.obtainMessage(4174, radioMusicDatas).sendToTarget();
				}
			}
					
		}).start();
	}
	
	
	/***********喜欢的音乐******************/
	/**
	 * 加载自己所喜欢的音乐
	 * 
	 * @param handler
	 */
	public void loadFavoriteMusicData(final Handler handler) {
		initRadioLoader();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Object[] obj = radioLoader.loadFavoriteMusic();
				if(obj == null) {
					LogUtil.i("loadFavoriteMusicData..fail");
					handler.sendEmptyMessage(4185);
				} else if(((Integer)obj[0]) == 17) {
					handler.sendEmptyMessage(4186);
				} else if(((Integer)obj[0]) == 0 && ((Integer)obj[2]) == 0) {
					LogUtil.i("loadFavoriteMusicData..succ");
					handler.obtainMessage(4184, obj[1]).sendToTarget();
				} else {
					handler.sendEmptyMessage(4185);
				}
			}
		}).start();
	}
	
	/**
	 * 添加喜欢的音乐
	 * 
	 * @param handler
	 */
	public void addFavoriteMusic(final Handler handler, final String songId) {
		initRadioLoader();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Object[] obj = radioLoader.addFavoriteMusic(songId);
				if(obj == null) {
					handler.sendEmptyMessage(4178);
				} else {
					// Add and delete results use a different layout from the favorites list: ret
					// in obj[0], code in obj[1], and an int in obj[2] that is passed on as arg1.
					int ret = ((Integer) obj[0]);
					int code = ((Integer) obj[1]);
					if (ret == 0 && code == 0) {
						Message msg = new Message();
						msg.what = 4177;
						msg.arg1 = (Integer) obj[2];
						handler.sendMessage(msg);
					} else if (code == 2) {
						handler.sendEmptyMessage(4179);
					} else if (ret == 17) {
						handler.sendEmptyMessage(4180);
					}else {
						handler.sendEmptyMessage(4178);
					}
				}
			}
		}).start();
	}
	
	
	/**
	 * 删除喜欢的音乐
	 * 
	 * @param handler
	 */
	public void deleteFavoriteMusic(final Handler handler, final String songId) {
		initRadioLoader();
		new Thread(new Runnable() {
					
			@Override
			public void run() {
				Object[] obj = radioLoader.deleteFavoriteMusic(songId);
				if(obj == null) {
					handler.sendEmptyMessage(4182);
				} else {
					int ret = ((Integer) obj[0]);
					int code = ((Integer) obj[1]);
					if(ret == 0 && code == 0) {
						Message msg = new Message();
						msg.what = 4181;
						msg.arg1 = (Integer) obj[2];
						handler.sendMessage(msg);
					} else if(ret == 17) {
						handler.sendEmptyMessage(4183);
					}else {
						handler.sendEmptyMessage(4182);
					}
				}
			}
		}).start();
	}
	
	
	
	/**
	 * 删除音乐
	 * 
	 */
	public void deleteMusic(final Handler handler, final String songId) {
		initRadioLoader();
		new Thread(new Runnable() {
					
			@Override
			public void run() {
				// Only a zero return counts as success (4243); any other value posts 4244.
				int code = radioLoader.deleteMusic(songId);
				if(code == 0) {
					handler.sendEmptyMessage(4243);
				} else {
					handler.sendEmptyMessage(4244);
				}
			}
		}).start();
	}
	
	
	/***********************************提示框*******************************************/
	/**
	 * 时刻
	 * 
	 * @param time
	 * @return
	 */
	public String toTime(int time) {
		// Converts milliseconds to mm:ss and drops whole hours: 3725000 gives s=3725, minute=62
		// and second=5, then minute%60=2, so the result is "02:05".
		int s = time/1000;
        int minute = s / 60;
        int second = s % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
	}
	
	
	
	/**
	 * 提示登陆
	 * 
	 * @param msg
	 */
	public void showPromptDialog(int msg, final Handler handler) {
		// The positive button opens login. The negative button only notifies the handler with
		// 4386, leaving any follow-up to the caller.
		new AlertDialog.Builder(activity)
		.setMessage(msg)
		.setPositiveButton(R.string.login_rightnow, new android.content.DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityJump.login(activity);
					}
		}).setNegativeButton(R.string.tips_after, new android.content.DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(4386);
					}
		}).show();
	}
	
	/**
	 * 分享
	 * 
	 * @param songUrl
	 * @param songId
	 * @param songName
	 * @param singerName
	 * @param shareAlbumImg
	 */
	public void showShareDialog(Handler handler, String songUrl, String songId,
			String songName, String singerName, String shareAlbumImg) {
		ShareDialog shareDialog = new ShareDialog(activity, handler, songName, singerName, singerName, shareAlbumImg, shareAlbumImg);
		// The share link is built by appending songId to a fixed page address.
		shareDialog.setMusicFeeds(songUrl, "http://share.example/guesssong/music.ngi?id="+songId);
		shareDialog.show(259, 260);
	}
	
	
	/************************************动画**************************************/
	/**
	 * 动画效果
	 * 
	 * @param anim
	 * @return
	 */
	public Animation getAnimation(int anim) {
		Animation animation = AnimationUtils.loadAnimation(activity, anim);
		// fillAfter keeps the view at the animation's end state. The linear interpolator keeps the
		// rate constant instead of using the resource's own easing.
		animation.setFillAfter(true);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
		return animation;
	}
	
	
	
	/************************************在线模式下读取本地音乐信息***********************************/
	/**
	 * 获取所有的本地音乐信息
	 * 
	 * @return
	 */
	public List<RadioMusicData> getAllLocalMusicMsg() {
		// Returns null when storage is not mounted or music_msg.txt is missing; otherwise it
		// returns a list that may be empty.
		List<RadioMusicData> radioMusicDatas = null;
		
		if(!isSdCardExist())
			return radioMusicDatas;
		
		radioMusicDatas = new ArrayList<RadioMusicData>();
		String path = Environment.getExternalStorageDirectory().getPath() 
							+ File.separator + "cgw" + File.separator + "radio"+File.separator+"music_msg.txt";
		BufferedReader br = null;
		String line;
		String[] msg;
		
		try {
			File fileReader = new File(path);
			if(!fileReader.exists()) {
				return null;
			}
			
			br = new BufferedReader(new FileReader(fileReader));
			// Each tab-separated line needs at least four fields (id, name, artist, mini album
			// image), and extra fields are ignored. Lines whose mp3 is missing or too small are
			// skipped, and every kept entry is marked isAdd 1.
			while((line=br.readLine()) != null) {
				msg = line.split("\t");
				if(msg.length > 3 && isMusicExist(msg[0])) {
					RadioMusicData radioMusicData = new RadioMusicData();
					radioMusicData.setId(msg[0]);
					radioMusicData.setName(msg[1]);
					radioMusicData.setArtistName(msg[2]);
					radioMusicData.setMiniAlbumImg(msg[3]);
					radioMusicData.setIsAdd(1);
					radioMusicDatas.add(radioMusicData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		return radioMusicDatas;
	}
	
	/**
	 * 判断SD卡是否存在
	 * 
	 * @return
	 */
	public boolean isSdCardExist() {
		boolean isExist = true;
		String state = Environment.getExternalStorageState();
		
		// Any state other than MEDIA_MOUNTED, including a read-only mount, counts as no card.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			LogUtil.i("MusicLoader.getFile():sdcard is unavailable!");
			isExist = false;
		}
		
		return isExist;
	}
	
	
	/**
	 * 判断本地是否存在该音乐信息或者音乐文件
	 * 
	 * @param musicId
	 * @return
	 */
	public boolean isMusicExist(String musicId) {
		boolean isExist = false;
		String path = Environment.getExternalStorageDirectory().getPath() 
				+ File.separator + "cgw" + File.separator + "music" + File.separator + musicId + ".mp3";
		File musicFile = new File(path);
		// A file counts only if it is readable and larger than 512 KiB (524288 bytes), so a short
		// partial download is treated as absent.
		isExist = musicFile.exists() && musicFile.canRead() && musicFile.length() > 1024*512;
		return isExist;
	}
}
