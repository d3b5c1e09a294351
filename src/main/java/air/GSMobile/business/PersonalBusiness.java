/*
 * Backs a personal-profile screen: server calls run on new threads and report each outcome to a
 * Handler as a numeric message code. The current user's own profile is kept in preferences through
 * the inherited CgwBusiness helpers, while other users' profiles live in the application's shared
 * HomeInfo list. Province and city choices come from a bundled asset, and getProvince must run
 * before getCity because only it fills cityMap. Album praise and comment counters and the main
 * secret-message list are changed in place on shared application data, so every holder of those
 * lists sees the change. Several calls show a LoadingPrompt before their thread starts and cancel
 * it when the thread finishes.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.db.OpponentDbManager;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.dialog.SendGiftDialog;
import air.GSMobile.dialog.TakePhotoDialog;
import air.GSMobile.entity.Album;
import air.GSMobile.entity.HomeInfo;
import air.GSMobile.entity.HomeInfoSecretMsg;
import air.GSMobile.entity.MainSecretMsg;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.load.GlobalLoader;
import air.GSMobile.http.load.HomeInfoLoader;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalBusiness extends CgwBusiness {

	protected Tencent					mTencent		= null;
	/**
	 * Receives the result codes from updateHomeInfo, uploadImg, loadHomeInfo and deleteImg; the
	 * other network methods take their own Handler argument instead.
	 */
	private Handler						handler;
	private Activity					activity;
	private HomeInfoLoader				homeInfoLoader;
	/**
	 * Maps each province name to its city names; getCity returns null for every province until
	 * getProvince has run.
	 */
	private HashMap<String, List<String>>	cityMap			= new HashMap<String, List<String>>();
	/**
	 * Key under which the current user's album list is stored in the application's data map.
	 */
	public final static String			USER_ALBUM		= "user_album";
	private GlobalLoader				globalLoader;
	private CgwApplication cgwApplication;

	public PersonalBusiness(Activity activity, Handler handler)
	{
		super(activity);
		this.activity = activity;
		this.handler = handler;
		cgwApplication = CgwApplication.getInstance();
	}

	/**
	 * Reads the bundled asset one line per entry; a read failure is printed and the lines read so
	 * far are returned, possibly none.
	 */
	public List<String> getData()
	{
		List<String> dataList = new ArrayList<String>();
		try
		{
			InputStreamReader isr = new InputStreamReader(activity.getResources().getAssets()
					.open("unComp_zlib_Position.txt"));
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null)
			{
				dataList.add(line);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * Each line is read as name,code: a two-character code starts a province and a four-character
	 * code adds a city to the latest province, while other lengths are skipped. Example: lines
	 * A,11 then B,1101 then C,1102 then D,12 return [A, D] and map A to [B, C] and D to an empty
	 * list.
	 */
	public List<String> getProvince()
	{
		List<String> dataList = getData();
		String provinceFlag = "";
		List<String> provinceList = new ArrayList<String>();
		List<String> cityList = new ArrayList<String>();
		for (int i = 0; i < dataList.size(); i++)
		{
			String[] sub = dataList.get(i).split(",");
			if (sub[1].length() == 2)
			{
				// The finished city list is stored under the previous province's name; the first
				// line has no previous province to store.
				if (i > 0)
				{
					if (!sub[1].equals(provinceFlag))
					{
						cityMap.put(provinceFlag, cityList);
					}
				}
				provinceList.add(sub[0]);
				provinceFlag = sub[0];
				cityList = new ArrayList<String>();
			}
			else if (sub[1].length() == 4)
			{
				cityList.add(sub[0]);
			}
		}
		// The last province's cities are stored here, because no later province line comes to
		// store them.
		cityMap.put(provinceFlag, cityList);
		return provinceList;
	}

	public List<String> getCity(String province)
	{
		return cityMap.get(province);
	}

	/**
	 * Returns the index of the first element equal to name, or 0 when name is null, empty or
	 * absent, so a missing value picks the first entry rather than returning -1.
	 */
	public int getIndexFromList(String name, List<String> list)
	{
		if (name != null && !"".equals(name))
		{
			for (int i = 0; i < list.size(); i++)
			{
				if (name.equals(list.get(i)))
				{
					return i;
				}
			}
			return 0;
		}
		else
		{
			return 0;
		}
	}

	// 获取最近挑战的对象
	public List<Opponent> getRecentChlgOpps(int length)
	{
		// Opponents read with argument 3 are sorted by Opponent's natural order and then cut to
		// length by truncateOppList.
		List<Opponent> recentOpps = getOpponentsFromDb(3);
		Collections.sort(recentOpps);
		return truncateOppList(recentOpps, length);
	}

	public String getFormatString(int src, String arg)
	{
		String resultStr = String.format(activity.getString(src), arg);
		return resultStr;
	}

	/**
	 * Linear search of the cached HomeInfo list; returns the first matching index, or -1 when the
	 * list is null, empty or has no match, which callers use to decide between the cache and a
	 * server load.
	 */
	private int hasHomeinfo(String id)
	{
		int index = -1;
		List<HomeInfo> infos = cgwApplication.getHomeInfos();
		if (infos == null) return index;
		int len = infos.size();
		if (len > 0)
		{
			for (int i = 0; i < len; i++)
			{
				if (infos.get(i).getId().equals(id))
				{
					index = i;
					return index;
				}
			}
		}
		return index;
	}

	/**
	 * Takes the part before the first '-' as a year and subtracts it from the current year; a
	 * prefix 30 years back gives 30. A year equal to or after the current one, an empty string, a
	 * null (its exception is caught) or an unparsable prefix all give 0.
	 */
	public int getAge(String month)
	{
		int age = 0;
		try
		{
			if (!"".equals(month))
			{
				int currentY = Calendar.getInstance().get(Calendar.YEAR);
				int y = Integer.parseInt(month.split("-")[0]);
				if (currentY - y > 0)
				{
					age = currentY - y;
				}
				else
				{
					age = 0;
				}
			}
		}
		catch (Exception e)
		{
			age = 0;
		}
		return age;
	}

	/**
	 * Value 2 shows the female icon and 1 the male icon; any other value hides the view with
	 * INVISIBLE, so it still takes up layout space.
	 */
	public void setImageSex(ImageView img, int sex)
	{
		img.setVisibility(View.VISIBLE);
		if (sex == 2)
		{
			img.setImageResource(R.drawable.icon_personal_sexwomen);
		}
		else if (sex == 1)
		{
			img.setImageResource(R.drawable.icon_personal_sex_man);
		}
		else
		{
			img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * True when id equals the current user's id in preferences; a null id gives false.
	 */
	public boolean compareId(String id)
	{
		String userId = getPrefString("info_id", "");
		return userId.equals(id);
	}

	/**
	 * Only fields that differ from preferences are sent. Each argument is compared against the key
	 * it replaces: hp against info_name, img against info_location, month against info_birthday,
	 * qm against info_pkwords. If nothing differs, 4125 is sent at once without contacting the
	 * server.
	 */
	public void updateHomeInfo(String hp, int sex, String img, String month, String qm)
	{
		final Map<String, String> param1 = new HashMap<String, String>();
		String local = getPrefString("info_name", "");
		if (!hp.equals(local)) param1.put("localName", hp);
		String pro = getPrefString("info_location", "");
		if (!img.equals(pro))
		{
			param1.put("location", img);
		}
		String age = getPrefString("info_birthday", "");
		if (!month.equals(age))
		{
			param1.put("birthday", month);
		}
		String name = getPrefString("info_pkwords", "");
		if (!qm.equals(name))
		{
			param1.put("pkWords", qm);
		}
		int no = getPrefInt("info_sex", -1);
		if (sex != no)
		{
			// Sex is compared in local form and converted only for sending: 2 is sent as "0", and
			// 1 is sent as "1".
			int mysex = sex;
			if (sex == 2)
			{
				mysex = 0;
			}
			String gere = String.valueOf(mysex);
			param1.put("localSex", gere);
		}
		initHomeInfoLoader();
		if (param1.size() < 1)
		{
			handler.sendEmptyMessage(4125);
		}
		else
		{
			LoadingPrompt.create(activity, R.string.update_homeinfo);
			new Thread(new Runnable() {

				@Override
				public void run()
				{
					// The loader returns three flags: all zero sends 4125, a non-zero third flag
					// sends 4126 whatever the others hold, and any other mix sends 4124.
					int[] flag = homeInfoLoader.updateHomeInfo(param1);
					if (flag[0] == 0 && flag[1] == 0 && flag[2] == 0)
					{
						handler.sendEmptyMessage(4125);
					}
					else if (flag[2] != 0)
					{
						handler.sendEmptyMessage(4126);
					}
					else
					{
						handler.sendEmptyMessage(4124);
					}
					LoadingPrompt.cancel();
				}
			}, "updateHomeinfo").start();
		}
	}

	/**
	 * Writes the same keys that updateHomeInfo compares against, so repeating updateHomeInfo with
	 * these values afterwards sends nothing.
	 */
	public void updateUserInfo(String name, int sex, String simg, String cht, String cqm)
	{
		putPrefObj("info_name", name);
		putPrefObj("info_location", simg);
		putPrefObj("info_birthday", cht);
		putPrefObj("info_pkwords", cqm);
		putPrefObj("info_sex", sex);
	}

	/**
	 * flag chooses portrait (0), background image (1) or album (2); any other value leaves ret at
	 * 0 and takes the success path. A null bitmap sends no message at all.
	 */
	public void uploadImg(final Bitmap bitmap, final int flag)
	{
		if (bitmap != null)
		{
			initHomeInfoLoader();
			LoadingPrompt.create(activity, R.string.update_img);
			new Thread(new Runnable() {

				@Override
				public void run()
				{
					int ret = 0;
					switch (flag)
					{
						case 0:
							ret = homeInfoLoader.uploadPortrait(bitmap);
							break;
						case 1:
							ret = homeInfoLoader.uploadBkImg(bitmap);
							break;
						case 2:
							ret = homeInfoLoader.uploadAlbum(bitmap);
							break;
					}
					// On success the bitmap travels as a Drawable in message 4127 so the screen
					// can show it without reloading; a non-zero result sends 4128.
					if (ret == 0)
					{
						Drawable dr = new BitmapDrawable(activity.getResources(), bitmap);
						Message msg = new Message();
						msg.what = 4127;
						msg.obj = dr;
						handler.sendMessage(msg);
					}
					else
					{
						handler.sendEmptyMessage(4128);
					}
					LoadingPrompt.cancel();
				}
			}).start();
		}
	}

	public int getFriendStatus(String id)
	{
		// A new OpponentDbManager is created for each call.
		OpponentDbManager opponentDbManager = new OpponentDbManager(activity);
		return opponentDbManager.getOpponentStatusFromDb(id);
	}

	/**
	 * Holds the last shown photo dialog so cancelTakePicDialog can close it; each show replaces
	 * the reference.
	 */
	private TakePhotoDialog	TDialog;

	public void showTakePicDialog(Uri outputUri)
	{
		TDialog = new TakePhotoDialog(activity, outputUri);
		TDialog.showDialog();
	}

	public void cancelTakePicDialog()
	{
		if (TDialog != null)
		{
			TDialog.cancel();
		}
	}

	/**
	 * This sizes the list so that every row is as tall as row 0. That height is multiplied by
	 * count, with dividers counted between rows only. For example, 3 rows of 50 with divider 2
	 * give (50+2)*3-2 = 154. An adapter with 0 items gives a height of 0.
	 */
	public void setListViewHeightBasedOnItems(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		if (len > 0)
		{
			View listItem = listAdapter.getView(0, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
			listItem.measure(0, 0);
			totalHeight = listItem.getMeasuredHeight() + listView.getDividerHeight();
			totalHeight = totalHeight * len - listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	// 设置圆形图片
	public void setCircleImg(ImageView imageView, String url, int defaultDrawable)
	{
		// Delegates to ImgUtil with a 100 by 100 target size.
		ImgUtil.AsyncSetCircleImg(activity, imageView, url, defaultDrawable, 100, 100);
	}

	public void loadHomeInfo(final String id, final String name, final String icon, final int flag)
	{
		// A server fetch runs when id is not cached or flag is non-zero; otherwise 4129 is sent at
		// once and the caller reads the cached copy through getHomeInfo.
		if (hasHomeinfo(id) == -1 || flag != 0)
		{
			initHomeInfoLoader();
			LoadingPrompt.create(activity, R.string.loading_homeinfo);
			new Thread(new Runnable() {

				@Override
				public void run()
				{

					int ret = homeInfoLoader.loadHomeInfo(id);
					if (ret == 0)
					{
						handler.sendEmptyMessage(4129);
					}
					else
					{
						handler.sendEmptyMessage(4130);
					}
					LoadingPrompt.cancel();
				}
			}).start();
		}
		else
		{
			handler.sendEmptyMessage(4129);
		}
	}

	/**
	 * Creates the loader on first use; each method that uses homeInfoLoader calls this on the
	 * caller's thread before starting its worker, so the worker never sees null.
	 */
	private void initHomeInfoLoader()
	{
		if (homeInfoLoader == null)
		{
			homeInfoLoader = new HomeInfoLoader(activity);
		}
	}

	/**
	 * Status 2, 3, 4 and 5 each get their own label; any other value, including 1, shows the
	 * challenge label.
	 */
	public void setChallengeButtonStatus(TextView ctv, int status)
	{
		switch (status)
		{
			default:
				ctv.setText("挑战");
				break;
			case 2:
				ctv.setText("等待对方应战");
				break;
			case 3:
				ctv.setText("接受");
				break;
			case 4:
				ctv.setText("删除");
				break;
			case 5:
				ctv.setText("查看");
				break;
		}
	}

	/**
	 * For the current user a new HomeInfo is built from preferences on every call, with the cached
	 * album list attached if one is stored. For others the cached object itself is returned, or
	 * null if it isn't cached, so edits to it change the shared cache.
	 */
	public HomeInfo getHomeInfo(String id)
	{
		HomeInfo info;
		if (compareId(id))
		{
			info = new HomeInfo();
			info.setId(getPrefString("info_id", ""));
			info.setName(getPrefString("info_name", ""));
			info.setIcon(getPrefString("info_icon", ""));
			info.setSex(getPrefInt("info_sex", -1));
			info.setExp(getPrefInt("info_exp", 0));
			info.setMaxExp(getPrefInt("info_exp_max", 0));
			info.setLevel(getPrefInt("info_level", 0));
			info.setBirthday(getPrefString("info_birthday", ""));
			info.setAge(getPrefInt("info_age", 0));
			info.setFlag(getPrefInt("info_flag", 0));
			info.setLocation(getPrefString("info_location", ""));
			info.setImgUrl(getPrefString("info_bkImg", ""));
			info.setPkWords(getPrefString("info_pkwords", ""));
			info.setFlag(getPrefInt("info_flag", 0));
			info.setCharmIndex(getPrefInt("info_charmindex", 0));
			info.setRate(getPrefString("info_percent", ""));
			info.setMsgNum(getPrefInt("msg_num_homeinfo", 0));
			info.setOwnFlowerNum(
					getPrefInt("own_flower_num", 0));
			info.setRestFlowerNum(
					getPrefInt("rest_flower_num", 0));
			info.setContestNum(getPrefInt("info_contest_num", 0));
			info.setFocusNum(getPrefInt("info_focus_num", 0));
			info.setFansNum(getPrefInt("info_fans_num", 0));
			info.setAlbumPraiseNum(getPrefInt("info_album_praise_num",
					0));
			if (isExitAlbum())
			{
				LogUtil.i("my album is not null..........");
				info.setAlbums((List<Album>) cgwApplication.getValue(USER_ALBUM));
			}
		}
		else
		{
			int index = hasHomeinfo(id);
			if (index != -1)
			{
				info = (HomeInfo) cgwApplication.getHomeInfos().get(index);
			}
			else
			{
				info = null;
			}
		}
		return info;
	}

	/**
	 * True only when the data map holds the album key with a non-null value; getMyAlbums and
	 * getHomeInfo check this before casting the stored value.
	 */
	private boolean isExitAlbum()
	{
		if (cgwApplication.getDataMap().containsKey(
				USER_ALBUM) && cgwApplication.getDataMap().get(
						USER_ALBUM) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void deleteImg(final String fid)
	{
		initHomeInfoLoader();
		LoadingPrompt.create(activity, R.string.loading_del_album);
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				int res = homeInfoLoader.delAlbum(fid);
				if (res == 0)
				{
					// The praise count is subtracted before updateMyAlbums removes the album,
					// because the subtraction looks the album up in that cached list; after
					// removal it would find nothing. Result 2001 gets its own message 4133, other
					// failures 4132.
					delAlbumTotalPraiseNumWhenDelAlbum(fid);//处理个人主页-->点赞数
					updateMyAlbums(fid);
					handler.sendEmptyMessage(4131);
				}
				else if (res == 2001)
				{
					handler.sendEmptyMessage(4133);
				}
				else
					handler.sendEmptyMessage(4132);
				LoadingPrompt.cancel();
			}
		}).start();
	}

	/**
	 * Removes only the first album whose file id matches, in place in the shared list; returning
	 * right after remove keeps the index loop from running past the shortened list.
	 */
	public void updateMyAlbums(String fid)
	{
		List<Album> ablums = getMyAlbums();
		if (ablums == null) { return; }

		int len = ablums.size();
		if (len > 0)
		{
			for (int i = 0; i < len; i++)
			{
				Album album = ablums.get(i);
				String id = album.getFileId();
				if (id.equals(fid))
				{
					ablums.remove(i);
					return;
				}
			}
		}
	}

	public List<Album> getMyAlbums()
	{
		if (isExitAlbum())
		{
			return (List<Album>) CgwApplication.getInstance().getValue(USER_ALBUM);
		}
		else
		{
			return null;
		}

	}

	/**
	 * Returns the cached user's album list, or null when that user's HomeInfo isn't cached.
	 */
	public List<Album> getOthersAlbums(String userId)
	{
		int index = hasHomeinfo(userId);
		if (index != -1)
		{
			HomeInfo info = (HomeInfo) cgwApplication.getHomeInfos().get(index);
			return info.getAlbums();
		}
		return null;
	}

	/**
	 * Routes by whether userId is the current user, so the counter methods below edit whichever
	 * cached list belongs to that user.
	 */
	public List<Album> getAlbums(String userId)
	{
		if (compareId(userId))
		{
			return getMyAlbums();
		}
		else
		{
			return getOthersAlbums(userId);
		}
	}

	private void initGlobalLoader()
	{
		if (globalLoader == null)
		{
			globalLoader = new GlobalLoader(activity);
		}
	}

	/**
	 * Results go to the handler argument, not the field: 4216 on success and 4217 otherwise. No
	 * loading prompt is shown.
	 */
	public void addOpponent(final String oppId, final Handler handler)
	{
		initGlobalLoader();
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				int ret = globalLoader.addOpponent(oppId);
				if (ret == 0)
				{
					handler.sendEmptyMessage(4216);
				}
				else
				{
					handler.sendEmptyMessage(4217);
				}
			}
		}).start();
	}

	/**
	 * Same pattern as addOpponent, with 4218 on success and 4219 otherwise.
	 */
	public void delOpponent(final String oppId, final Handler handler)
	{
		initGlobalLoader();
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				int ret = globalLoader.delOpponent(oppId);
				if (ret == 0)
				{
					handler.sendEmptyMessage(4218);
				}
				else
				{
					handler.sendEmptyMessage(4219);
				}
			}
		}).start();
	}

	public void setAlbumImg(ImageView imgv, String url)
	{
		ImgUtil.AsyncSetAlbumImg(activity, imgv, url);
	}

	/**
	 * A null result sends 4276; otherwise the returned array rides in message 4275 as its obj.
	 */
	public void loadHomeInfoContest(final Handler handler, final String userId, final int start)
	{
		initHomeInfoLoader();
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				Object[] obj = homeInfoLoader.loadContest(userId, start);
				if (obj == null)
				{
					handler.sendEmptyMessage(4276);
				}
				else
				{
					handler.obtainMessage(4275, obj)
							.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * A null result sends 4278; otherwise the list rides in message 4277.
	 */
	public void loadRecordSendFlowerList(final Handler handler, final String userId)
	{
		initHomeInfoLoader();
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				List<Opponent> list = homeInfoLoader.loadFlowers(userId);
				if (list == null)
				{
					handler.sendEmptyMessage(4278);
				}
				else
				{
					handler.obtainMessage(4277, list)
							.sendToTarget();
				}
			}
		}).start();
	}

	public void sendFlower(final Handler handler, final String userId, final String num)
	{
		initHomeInfoLoader();
		LoadingPrompt.create(activity, "请稍候...");
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				// obj[0] must hold an Integer: 0 sends 4279 and 1 sends 4281, both carrying the
				// whole array; null or any other code sends 4280.
				Object[] obj = homeInfoLoader.sendFlower(userId, num);
				if (obj == null)
				{
					handler.sendEmptyMessage(4280);
				}
				else
				{
					int code = (Integer) obj[0];
					if (code == 0)
					{
						handler.obtainMessage(4279, obj).sendToTarget();
					}
					else if (code == 1)
					{
						handler.obtainMessage(4281, obj)
								.sendToTarget();
					}
					else
					{
						handler.sendEmptyMessage(4280);
					}
				}
				LoadingPrompt.cancel();
			}
		}).start();
	}

	public void showNoFlowerPromptDialog(final Handler handler)
	{
		// Confirming opens an exchange dialog for item "M001"; the negative button only closes the
		// dialog.
		new AlertDialog.Builder(activity).setMessage("您的鲜花已用完，是否需要更多鲜花？")
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						new ExchangeItemDialog(activity, handler, "M001")
								.show();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
	}

	public void sendGift(Handler handler, String id)
	{
		// Available flowers are owned plus rest, e.g. 2 and 3 give 5 passed to the gift dialog; a
		// total of 0 or less opens the no-flower prompt instead.
		int flowerNum = getPrefInt("own_flower_num",
				0)
				+ getPrefInt("rest_flower_num",
						0);
		if (flowerNum > 0)
		{
			new SendGiftDialog(activity, handler, "M001", id, flowerNum).show();
		}
		else
		{
			showNoFlowerPromptDialog(handler);
		}
	}

	public void updateUserFocus(HomeInfo info, int status)
	{
		// opponentDbManager is the inherited field. Unless the stored value for this id is 3, an
		// Opponent is built from the profile and inserted with the given focus; when it is 3, only
		// the focus is written.
		int status1 = opponentDbManager.queryCatByOpponentId(info.getId());
		if (status1 != 3)
		{
			List<Opponent> ops = new ArrayList<Opponent>();
			Opponent op = new Opponent();
			op.setId(info.getId());
			op.setName(info.getName());
			op.setSex(info.getSex());
			op.setIcon(info.getIcon());
			op.setExpand(info.getPkWords());
			op.setFocus(status);
			ops.add(op);
			addOpponents2Db(ops);
		}
		else
		{
			opponentDbManager.setOpponentFocus2Db(info.getId(), status);
		}
	}

	/**
	 * The current user's total lives in preferences and others' in their cached HomeInfo; an
	 * uncached other user is left alone.
	 */
	public void addAlbumTotalPraiseNum(String openId)
	{
		if (compareId(openId))
		{
			int num = getPrefInt("info_album_praise_num", 0);
			num++;
			putPrefObj("info_album_praise_num", num);
		}
		else
		{
			int index = hasHomeinfo(openId);
			if (index != -1)
			{
				HomeInfo info = (HomeInfo) cgwApplication.getHomeInfos().get(index);
				int num = info.getAlbumPraiseNum();
				num++;
				info.setAlbumPraiseNum(num);
			}
		}
	}

	/**
	 * Same routing as addAlbumTotalPraiseNum, decrementing but never below 0.
	 */
	public void delAlbumTotalPraiseNum(String openId)
	{
		if (compareId(openId))
		{
			int num = getPrefInt("info_album_praise_num", 0);
			if (num > 0)
			{
				num--;
			}
			else
				num = 0;
			putPrefObj("info_album_praise_num", num);
		}
		else
		{
			int index = hasHomeinfo(openId);
			if (index != -1)
			{
				HomeInfo info = (HomeInfo) cgwApplication.getHomeInfos().get(index);
				int num = info.getAlbumPraiseNum();
				if (num > 0)
				{
					num--;
				}
				else
					num = 0;
				info.setAlbumPraiseNum(num);
			}
		}
	}

	/**
	 * Only the current user's albums are searched. A total of 10 with an album of 4 gives 6, and a
	 * total of 3 with 4 gives 0; a missing album or a zero count leaves the total as it is.
	 */
	public void delAlbumTotalPraiseNumWhenDelAlbum(String fid)
	{
		List<Album> ablums = getMyAlbums();
		if (ablums == null || ablums.size() == 0 || fid == null || "".equals(fid)) { return; }
		for (Album album : ablums)
		{
			String id = album.getFileId();
			if (fid.equals(id))
			{
				int num = album.getPraiseTimes();
				if (num == 0) { return; }
				int totalNum = getPrefInt("info_album_praise_num", 0);
				if (totalNum > num)
				{
					totalNum = totalNum - num;
				}
				else
					totalNum = 0;
				putPrefObj("info_album_praise_num", totalNum);
				break;
			}
		}
	}

	/**
	 * Marks the first album with a matching file id as praised and adds one to its praise count;
	 * an uncached user's albums are skipped.
	 */
	public void addAlbumPraiseNum(String openId, String albumId)
	{
		List<Album> albums = getAlbums(openId);
		if (albums == null || albums.size() == 0) { return; }
		for (Album album : albums)
		{
			String id = album.getFileId();
			if (albumId.equals(id))
			{
				album.SetHasPraise(1);
				int num = album.getPraiseTimes();
				album.SetPraiseTimes(++num);
				break;
			}
		}
	}

	/**
	 * Clears the praised mark on the first match and subtracts one from its count, stopping at 0.
	 */
	public void delAlbumPraiseNum(String openId, String albumId)
	{
		List<Album> albums = getAlbums(openId);
		if (albums == null || albums.size() == 0) { return; }
		for (Album album : albums)
		{
			String id = album.getFileId();
			if (albumId.equals(id))
			{
				album.SetHasPraise(0);
				int num = album.getPraiseTimes();
				if (num > 0)
					--num;
				else
					num = 0;
				album.SetPraiseTimes(num);
				break;
			}
		}
	}

	/**
	 * Adds one to the comment count of the first album with a matching file id.
	 */
	public void addAlbumCommentNum(String openId, String albumId)
	{
		List<Album> albums = getAlbums(openId);
		if (albums == null || albums.size() == 0) { return; }
		for (Album album : albums)
		{
			String id = album.getFileId();
			if (albumId.equals(id))
			{
				int num = album.getCommentTimes();
				album.SetCommentTimes(++num);
				break;
			}
		}
	}

	/**
	 * Subtracts one from the first match's comment count, stopping at 0.
	 */
	public void delAlbumCommentNum(String openId, String albumId)
	{
		List<Album> albums = getAlbums(openId);
		if (albums == null || albums.size() == 0) { return; }
		for (Album album : albums)
		{
			String id = album.getFileId();
			if (albumId.equals(id))
			{
				int num = album.getCommentTimes();
				if (num > 0)
					--num;
				else
					num = 0;
				album.SetCommentTimes(num);
				break;
			}
		}
	}

	/**
	 * A known sender's entry gets the new text and time in place and keeps its position; an
	 * unknown sender gets a new entry at the front. A null list is left untouched.
	 */
	public void refreshMainSecretList(HomeInfoSecretMsg m)
	{
		List<MainSecretMsg> list = CgwApplication.getInstance().getSecretMsgs();
		if (list == null) { return; }
		if (list.size() == 0)
		{
			setMainSecretMsg(list, m);
			return;
		}
		for (int i = 0; i < list.size(); i++)
		{
			MainSecretMsg msg = list.get(i);
			if (msg.getUserId().equals(m.getUserId()))
			{
				msg.setMsg(m.getMsg());
				msg.setTime(m.getTime());
				CgwApplication.getInstance().setSecretMsgs(list);
				return;
			}
		}
		setMainSecretMsg(list, m);
	}

	/**
	 * Copies the sender's fields into a new entry at index 0; on an empty list add and add(0, ...)
	 * put it in the same place.
	 */
	private void setMainSecretMsg(List<MainSecretMsg> list, HomeInfoSecretMsg m)
	{
		MainSecretMsg msg = new MainSecretMsg();
		msg.setMsg(m.getMsg());
		msg.setUserId(m.getUserId());
		msg.setUserName(m.getUserName());
		msg.setUserIcon(m.getUserIcon());
		msg.setSex(m.getUserSex());
		msg.setTime(m.getTime());
		if (list.size() == 0)
		{
			list.add(msg);
		}
		else
		{
			list.add(0, msg);
		}
		CgwApplication.getInstance().setSecretMsgs(list);
	}

	/**
	 * Removes only the first entry for userId and stores the same list back.
	 */
	public void removeMainSecretMsg(String userId)
	{
		List<MainSecretMsg> list = CgwApplication.getInstance().getSecretMsgs();
		if (list == null || list.size() == 0) { return; }
		for (int i = 0; i < list.size(); i++)
		{
			MainSecretMsg msg = list.get(i);
			if (msg.getUserId().equals(userId))
			{
				list.remove(i);
				CgwApplication.getInstance().setSecretMsgs(list);
				return;
			}
		}
	}

	public void clearMainSecretMsgNum(String userId)
	{
		List<MainSecretMsg> list = CgwApplication.getInstance().getSecretMsgs();
		if (list == null || list.size() == 0) { return; }
		for (int i = 0; i < list.size(); i++)
		{
			MainSecretMsg msg = list.get(i);
			if (msg.getUserId().equals(userId))
			{
				// For example, a private count of 7 with num 3 leaves 4, while 2 or 3 with num 3
				// leaves 0; the total counter follows the same rule, and then this conversation's
				// count is set to 0.
				int num = msg.getNum();
				int privateCnt = getPrefInt("msg_private_cnt", 0);
				int restPrivateCnt = 0;
				if (privateCnt > num)
				{
					restPrivateCnt = privateCnt - num;
				}
				// Both counters are reduced by this conversation's count, but never below 0.
				putPrefObj("msg_private_cnt", restPrivateCnt);
				int totalCnt = getPrefInt("msg_total_cnt", 0);
				int restTotalCnt = 0;
				if (totalCnt > num)
				{
					restTotalCnt = totalCnt - num;
				}
				putPrefObj("msg_total_cnt", restTotalCnt);
				msg.setNum(0);
				CgwApplication.getInstance().setSecretMsgs(list);
				return;
			}
		}
	}

}
