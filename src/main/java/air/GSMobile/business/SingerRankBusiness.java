/*
 * Drives the singer ranking screen. It loads tag lists, rank pages and singer details on
 * background threads through one lazily created SingerLoader, and it reports each outcome to a
 * caller's Handler as a numeric message code. tabShowPeriod keeps the period shown for each tag:
 * initTag moves tags forward to the newest period, and changePeroid steps the current tag back or
 * forth. Voting reads two flower counters from preferences, asks how many flowers to spend, sends
 * the vote on a worker thread and then deducts the free counter before the owned one. One instance
 * lives in a static field until destroy clears it.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.dialog.ItemActionDialogBuilder;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.Singer;
import air.GSMobile.entity.SingerPlus;
import air.GSMobile.entity.SingerRankPeriod;
import air.GSMobile.entity.WeixinShare;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.http.load.SingerLoader;
import air.GSMobile.tencent.TencentUtil;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;
import air.GSMobile.util.WeixinUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingerRankBusiness extends CgwBusiness{

/**
 * Preference key for the server's data refresh time. It is sent with each rank or id load and is
 * replaced by the value that each successful tag load returns.
 */
private static final String SPS_REFRESH_TIME = "share_singer_rank_refresh_time";
/**
 * Page size for history pages, and also the largest number of ids that one detail load fetches.
 */
private static final int DOWNLOAD_PER_PAGE = 20;
private static final String SPS_PERIOD = "share_singer_rank_period";
private String currentTag = "all";
/**
 * Maps each tag id to the period shown for it. getShowPeriod, isEndPeroid, isFristPeroid and
 * changePeroid unbox the entry for currentTag, so initTag must have filled that tag first.
 */
private Map<String,Integer> tabShowPeriod = new HashMap<String, Integer>();
public static SingerRankBusiness singerrankBusiness;
/**
 * Per-tag singer lists that callers store with setSaveList and read back with getSaveList.
 */
private Map<String,List<Singer>> saveSingersMap = new HashMap<String, List<Singer>>();
private ArrayList<String> tabMsgList;
private int newestPeiod = 1;
private SingerLoader singerLoader;
private ExchangeItemDialog exchangeItemDialog;
private Handler aHandler;
/**
 * The last non-null result of a tag load, used to build period labels.
 */
private SingerRankPeriod newPeroidInfo;
private Integer currentTotalFlowers;
public static int isFirst = 0;

private SingerRankBusiness(Activity activity,Handler handler){
	super( activity);
	this.aHandler = handler;
}

/**
 * Only the first call creates the instance; the activity and handler of later calls are ignored
 * until destroy resets the field.
 */
public static SingerRankBusiness getInstance(Activity activity,Handler handler){
	if(singerrankBusiness == null){
		singerrankBusiness = new SingerRankBusiness(activity, handler);
	}
	return singerrankBusiness;
}

/** 
 *  记录最新期，并把仍停在最新期或未记录的标签的显示期设为最新期
*/
public void initTag(List<SingerPlus> singerPluses,int period)
{
	// The newest period is persisted so that the no-argument initTag can rebuild state from
	// preferences.
	this.setPeiod(period);
	
	for(SingerPlus singerPlus:singerPluses){
		int currentPeriod = 0;
		if(tabShowPeriod.containsKey(singerPlus.getId())){
			currentPeriod = tabShowPeriod.get(singerPlus.getId());
		}

		
		// A tag follows the new period only if it was showing the old newest one or has no entry
		// yet. Example: newest is 5, tag A shows 5, tag B shows 3 and the new period is 6, so A
		// becomes 6, B stays at 3 and an unseen tag becomes 6. The comparison needs newestPeiod to
		// still hold the old value, which is why it is updated only afterwards.
		if(currentPeriod == newestPeiod || currentPeriod == 0){
			tabShowPeriod.put(singerPlus.getId(), period);
		}
	}
	this.newestPeiod = period;
}

public void initTag(){
	// Uses the period stored in preferences, which is 0 if none was ever saved.
	this.initTag(getSingerPluses(), getPeriod());
}

public void loadSingerRankInitInfo(final Handler handler){
	
	boolean allFlag = prefs.getBoolean("boolean_ver_flag_all",false);
	
	int singerPlusesSize = this.getSingerPluses().size();
	
	// The tag list is fetched from the network when the preference flag is set or the database
	// holds no tags. Otherwise success (4224) is posted at once, without a thread.
	if(allFlag || singerPlusesSize <=0){
		
		LoadingPrompt.create(activity, R.string.loading);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				int ret = getSingerLoader().loadSingerPluses();
				// The prompt is dismissed before the result message, so the handler never sees it
				// still showing. A non-zero loader result posts 4225, and 0 posts 4224.
				LoadingPrompt.cancel();
				
				if(ret != 0){
					handler.sendEmptyMessage(4225);
				}else{
					handler.sendEmptyMessage(4224);
				}
			}
		}).start();
	}else{
		handler.sendEmptyMessage(4224);
	}
	
}

public boolean isTagPeroidChange(String tag){
	
	return false;
}

public void changeTagPeroidToCurrent(String tag){
}

private SingerLoader getSingerLoader(){
	
	if(singerLoader == null)
		this.singerLoader = new SingerLoader(activity);
	return singerLoader;
}

public void setCurrentTag(String tag){
	this.currentTag = tag;
}

public boolean isEndPeroid(){
	
	// A period of 1 or less counts as the oldest one.
	int currentPeriod = tabShowPeriod.get(this.currentTag);
	return currentPeriod <= 1;
}

public boolean isFristPeroid(){
	int currentPeriod = tabShowPeriod.get(this.currentTag);
	
	return currentPeriod == newestPeiod;
}

public int getShowPeriod(){
	
	int currentPeriod = tabShowPeriod.get(this.currentTag);
	return currentPeriod;
}

public int getNewestPeriod(){
	return this.newestPeiod;
}

/**
 * Example: showing 4 with change -1 gives 3. No bounds are applied here; isEndPeroid and
 * isFristPeroid report the two ends.
 */
public void changePeroid(int change){
	
	int currentPeriod = tabShowPeriod.get(this.currentTag);
	int newPeriod = currentPeriod + change;
	tabShowPeriod.put(this.currentTag, newPeriod);
}

public void getHistorySingerRankByTag(final String tag,
		final int start,final Handler handler){
	
	int period = tabShowPeriod.get(tag);
	loadHistorySingerRankByTag(tag,start, DOWNLOAD_PER_PAGE, period, handler);
}



private void loadHistorySingerRankByTag(final String tag,final int start,
		final int num,final int period,final Handler handler)
{
	// The check uses currentTag, not the tag argument. If the current tag is on the newest period,
	// nothing is loaded and no message is sent.
	if(!isFristPeroid()){
		Thread th = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				List<Singer> historyList = getSingerLoader().loadHistoryRankByTag(tag, start, num,period);
				
				if(historyList == null){
					handler.sendEmptyMessage(4233);
				}else{
					// Success passes the list as the message object with code 4232; a null list
					// gives 4233.
					handler.obtainMessage(4232, historyList).sendToTarget();
				}
					
			}
		});
	
		th.start();
	}
}


public void loadSingerRankByTag(final String tag,final Handler handler){
	
	// The refresh time is read on the calling thread before the worker starts.
	final int refreshTime = this.getSingerRankRefreshTime();
	Thread loadSingerRankByTag = new Thread(new Runnable()
	{
		@Override
		public void run()
		{
			// Locking on the shared loader makes this load and loadSingerReakByIds run one at a
			// time.
			synchronized (getSingerLoader()) {
				LogUtil.i("load all by tag start");
				SingerRankPeriod period = getSingerLoader().loadSingersByTag(refreshTime,tag);
				if(period != null){
					// Stored even when the refresh time is 0, so period labels update before the
					// early return.
					newPeroidInfo = period;
					//判断是否1001状态码
					if(period.getDataFreshTime() == 0){
						handler.sendEmptyMessage(4231);
						return;
					}
					
					// The refresh time is saved and the tag periods updated before 4226 is posted,
					// so the handler reads the new state.
					setSingerRankRefreshTiem(period.getDataFreshTime());
					
					initTag(getSingerPluses(), period.getPeriod());
					handler.sendEmptyMessage(4226);
				}else{
					handler.sendEmptyMessage(4227);
				}
				LogUtil.i("load all by tag end");
			}
		}
	});
	
	loadSingerRankByTag.start();
}

public List<Singer> getSingerRankByTagFromDb(String tag){
	
	return this.dbManager.getSingerRankByTag(tag);
}

/**
 * Fetches details for up to DOWNLOAD_PER_PAGE singers of the tag that the database lists as
 * lacking info.
 */
public void loadSingerReakByIds(final String tag,final Handler handler){
	
	Thread th = new Thread(new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (getSingerLoader()) {
				LogUtil.i("load info by ids start");
				ArrayList<String> ids = getNoneInfoSingerIdsByTagFromDb(tag);
				
				//没有需要加载信息的id时直接提示
				if(ids.size() <=0){
					handler.sendEmptyMessage(4234);
				}else{
					final int refreshTime = getSingerRankRefreshTime();
					String idString = getPlids(ids);
					int ret = getSingerLoader().loadSingerByIds(idString,refreshTime,tag);
					if(ret == 0){
						handler.sendEmptyMessage(4228);
					}else{
						//如果ids是1001的错误码
						if(ret==-1001){
							// loadSingerRankByTag starts its own thread, which waits on the same
							// loader lock until this block exits. 4230 is therefore posted before
							// that reload runs, and the end log line is skipped.
							loadSingerRankByTag(tag, handler);
							handler.sendEmptyMessage(4230);
							return;
						}else{
							handler.sendEmptyMessage(4229);
						}
					}
					LogUtil.i("load info by ids end");
				}
			}
		}
	});
	
	th.start();
}

private ArrayList<String> getNoneInfoSingerIdsByTagFromDb(String tag){
	
	ArrayList<String> ids = this.dbManager.getNoneInfoSingerRankIds(tag, DOWNLOAD_PER_PAGE);
	return ids;
}

/**
 * 通过数据拼装id字符串
 * @param ids
 * @return
 */
private String getPlids(ArrayList<String> ids){
	
	
	StringBuffer buffer = new StringBuffer();
	int length = ids.size();
	for(int i=0;i<length;i++){
		
		buffer.append(ids.get(i));
		
		if(i!=length-1){
			buffer.append(",");
		}
	}
	
	LogUtil.e("sids:"+buffer.toString());
	return buffer.toString();
}

private int getSingerRankRefreshTime(){
	return this.getPrefInt(SPS_REFRESH_TIME, 0);
}

private void setSingerRankRefreshTiem(int refreshTime){
	
	this.putPrefObj(SPS_REFRESH_TIME, refreshTime);
}

private int getPeriod(){
	
	return this.getPrefInt(SPS_PERIOD, 0);
}

private void setPeiod(int period){
	
	this.putPrefObj(SPS_PERIOD, period);
}

public List<SingerPlus> getSingerPluses(){
	
	return dbManager.searchSingerRankPluses();
}

public void setSaveList(String tag,List<Singer> singerList){
	
	this.saveSingersMap.put(tag, singerList);
}

public List<Singer> getSaveList(String tag){
	List<Singer> singerList = this.saveSingersMap.get(tag);
	
	return singerList;
}

public String getPeroidShowString(int period){
	// Before any tag load has succeeded, the label is built directly from the number.
	return newPeroidInfo == null ? "第"+period+"期" : this.newPeroidInfo.getPeroidShowString(period);
}

private int getcurrentTotalFlowers(){
	// The total is owned plus free flowers, for example 3 owned and 2 free gives 5.
	int currentTotalFlowers = getPrefInt("own_flower_num", 0) + getPrefInt("rest_flower_num", 0);
	LogUtil.i("along test:after delect free flow " + getPrefInt("rest_flower_num", 0));
	LogUtil.i("along test:own flow " + getPrefInt("own_flower_num", 0));
	return currentTotalFlowers;
}


public void showNoFlowerPromptDialog(final Handler handler){
	new AlertDialog.
	Builder(activity).
	setMessage("您的鲜花已用完，是否需要更多鲜花？").
	setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirming opens the exchange dialog for item M001, which reports to the given
			// handler; cancelling does nothing.
			exchangeItemDialog = new ExchangeItemDialog(activity,handler,"M001");
			exchangeItemDialog.show();	
		}
	})
	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// nothing
		}
	}).show();
	
	
		return;
}



/**
 * Not logged in sends the user to login. With no flowers left, the purchase prompt opens.
 * Otherwise the amount dialog starts at the full total, and the chosen amount is voted on a worker
 * thread.
 */
public void vote(final Singer singer) {
	//vote登录验证
	if (!isLogin()) {
		ActivityJump.login(activity);
	} 
	//vote鲜花不足提示
	else  {
		Item item = this.getItemById("M001");
		int lastNum = this.getcurrentTotalFlowers();
		if(lastNum<=0){
			showNoFlowerPromptDialog(this.aHandler);
		}else{
			
			ItemActionDialogBuilder.getBuilder(activity, item)
			.setLastNum(lastNum)
			.setNum(lastNum)
			.setTitle(activity.getString(R.string.singer_rank_vote))
			.setOnActionListener(new ItemActionDialogBuilder.OnActionListener() {
				
					@Override
					public void onCancel(Dialog dialog) {
						dialog.cancel();
					}

					@Override
					public void onAction(Dialog dialog, final int num) {
						dialog.cancel();
						LoadingPrompt.create(activity);
						new Thread(new Runnable() {
							@Override
							public void run() {
								batchVote(singer,num);
								LoadingPrompt.cancel();
							}
						}).start();
					}

				})
				.show();
		}
	}
}

private void setFlowerZero(){
	this.putPrefObj("own_flower_num", 0);
	this.putPrefObj("rest_flower_num", 0);
	LogUtil.iAlongTest("singerrank set flower 0");
}

/**
 * Runs on a worker thread and reports to the handler given at construction. 0 deducts the flowers
 * and posts 4235; -1002 zeroes both counters and posts 4237; any other code posts 4236.
 */
private void batchVote(Singer singer,int num){
	
	int ret = getSingerLoader().voteToSinger(singer, num);
	if(ret == 0){
		this.deleteFlowers(num);
		aHandler.sendEmptyMessage(4235);
	}else{
		if(ret == -1002){
			setFlowerZero();
			aHandler.sendEmptyMessage(4237);
		}else{
			aHandler.sendEmptyMessage(4236);
		}
	}
}

/**
 * Unlike qvote, this needs no login, only a network connection. The title and summary are random
 * picks from resource arrays, with the singer's name inserted.
 */
public void wvote(final Singer singer){
	//判断网络是否存在
	if(!HttpHelper.isNwAvailable(activity)){
		ToastUtil.showTxt(activity, R.string.nw_exception);
		return;
	}
	
	String title = CgwUtil.getRandomStrFromArray(activity, R.array.share_singer_rank_title);
	String summary = CgwUtil.getRandomStrFromArray(activity, R.array.share_singer_rank_summary);
	title = ShareDialog.replaceSingerName(title, singer.getName());
	summary = ShareDialog.replaceSingerName(summary, singer.getName());
	
	String imgUrl = singer.getIcon();
	
	WeixinShare weixinShare = new WeixinShare();
	weixinShare.setScene(1);
	weixinShare.setTitle(title);
	weixinShare.setDescription(summary);
	weixinShare.setImgUrl(imgUrl);

	WeixinUtil.wxShare(activity, weixinShare);
}

/**
 * Login is checked before the network, so an offline, logged-out user is sent to login instead of
 * seeing the network toast.
 */
public void qvote(final Singer singer){
	if(!isLogin()){
		ActivityJump.login(activity);
		return;
	}
	
	//若网络不可用则显示异常提示
	if(!HttpHelper.isNwAvailable(activity)){
		ToastUtil.showTxt(activity, R.string.nw_exception);
		return;
	}
	
	String msg = CgwUtil.getRandomStrFromArray(activity, R.array.share_singer_rank_msg);
	String title = CgwUtil.getRandomStrFromArray(activity, R.array.share_singer_rank_title);
	String summary = CgwUtil.getRandomStrFromArray(activity, R.array.share_singer_rank_summary);
	title = ShareDialog.replaceSingerName(title, singer.getName());
	summary = ShareDialog.replaceSingerName(summary, singer.getName());
	
	String imgUrl = singer.getIcon();
	
	TencentUtil.story(activity, title, imgUrl, msg, summary);
}




private void deleteFlowers(int num){
	
	// If the vote used more flowers than are recorded, both counters are set to 0 and not made
	// negative.
	if(this.getcurrentTotalFlowers()<num){
		LogUtil.i("singerrank flwoer less than vote");
		setFlowerZero();
		return;
	}
	
	int freeNum = getPrefInt("rest_flower_num", 0);
	int ownNum = getPrefInt("own_flower_num", 0);

	// Free flowers are spent first and the rest comes from owned ones. Example: 3 free, 10 owned
	// and a vote of 5 leave 0 free and 8 owned.
	if(freeNum>0){

		if(freeNum>=num){
			freeNum -= num;
			num = 0;
		}else{
			num = num - freeNum;
			freeNum = 0;
		}		
	}
	
	if(num>0){
		ownNum = ownNum - num;
	}
	
	putPrefObj("rest_flower_num", freeNum);
	putPrefObj("own_flower_num", ownNum);	
}

public static void destroy(){
	// The next getInstance builds a fresh instance, losing the per-tag periods and saved lists.
	singerrankBusiness = null;
}
}
