/*
 * Runs the singer ranking screen. It tracks which rank type is shown, the newest period, and the
 * period being viewed for each rank type. Worker tasks fetch chart types, rank pages, singer
 * details, refreshes and votes through one lazily created ChartApi. Most tasks post to handlers
 * passed in by the caller, but vote results go to the handler given at creation. One instance is
 * shared through getInstance until clearInstance drops it, and the flower counts used for voting
 * live in preferences.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.dialog.SendGiftDialog2;
import air.GSMobile.model.ItemInfo;
import air.GSMobile.model.NotifyInfo;
import air.GSMobile.model.ShopItem;
import air.GSMobile.model.SingerInfo;
import air.GSMobile.model.WeekFormatter;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ChartApi;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.share.WeChatShare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SingerRankController extends BaseManager {

	public static int rankSeq = 0;
	/**
	 * Receives vote results from VoteTask and is handed to the rebuy dialog.
	 */
	Handler handler;	
	/**
	 * 当前的排行类型
	 */
	private String rankType = "all";
	WeekFormatter rankResult; //从服务器返回的最近一期排行榜
	
	//各排行类型对应的期数
	private Map rankCounts = new HashMap();

	/**
	 * Rank lists stored by key through cacheRankList and read back by getCachedRankList.
	 */
	private Map rankLists = new HashMap();
	
	/**
	 * Created on first use by getRepository; the share and refresh tasks also lock on this object.
	 */
	private ChartApi rankRepository;

	/**
	 * The newest period known; updateRankPeriod saves it to preferences every time it changes.
	 */
	private int rankPeriod = 1;

	
	public static SingerRankController instance;
	ExchangeItemDialog exchangeDialog;

	private SingerRankController(Activity activity, Handler handler) {
		super(activity);
		this.handler = handler;
	}

	/**
	 * The first call creates the instance. Later calls return it and ignore their arguments until
	 * clearInstance is called.
	 */
	public static SingerRankController getInstance(Activity activity,
			Handler handler) {
		if (instance == null) {
			instance = new SingerRankController(activity, handler);
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	final ChartApi getRepository() {
		if (rankRepository == null) {
			rankRepository = new ChartApi(this.activity);
		}
		return rankRepository;
	}

	
	/**
	 * Sum of "own_flower_num" and "rest_flower_num", each counted as 0 when absent.
	 */
	final int totalFlowers() {
		int total = getIntPref("own_flower_num", 0)
				+ getIntPref("rest_flower_num", 0);
		new StringBuilder("along test:after delect free flow ")
				.append(getIntPref("rest_flower_num", 0));
		new StringBuilder("along test:own flow ")
				.append(getIntPref("own_flower_num", 0));
		return total;
	}

	/**
	 * Sets both stored flower counts to 0.
	 */
	final void flushFlowers() {
		putPref("own_flower_num", Integer.valueOf(0));
		putPref("rest_flower_num", Integer.valueOf(0));
	}

	public final void showVoteDialog(SingerInfo singer) {
		Context context;
		// Voting needs a login. With no flowers left, it offers the rebuy alert; otherwise it
		// opens the gift dialog for item "M001" with both the limit and the preset count equal to
		// the total.
		if (!isLoggedIn()) {
			Navigator.startLogin(this.activity);
		} else {
			ShopItem item = findShopItem("M001");
			int totalFlower = totalFlowers();
			if (totalFlower <= 0) {
				context = this.activity;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				AlertDialog.Builder alertDialog = builder.setMessage("您的鲜花已用完，是否需要更多鲜花？");
				Handler handler = this.handler;
				DialogInterface.OnClickListener listener = new RebuyDialogListener(this, handler);
				alertDialog.setPositiveButton(R.string.sure, listener).setNegativeButton(
						R.string.cancel, new DismissDialogListener(this)).show();
			} else {
				Activity dialogContext = this.activity;
				Context titleContext = this.activity;
				SendGiftDialog2 dialog = SendGiftDialog2.create(dialogContext, item);
				
				dialog.setLimit(totalFlower).setCount(totalFlower);
				String title = titleContext.getString(R.string.singer_rank_vote);
				dialog.setTitle(title);
				dialog.setListener(new VoteDialogCallback(this, singer)).show();
			}
		}
	}

	public final void loadSingersByIds(String rankType, Handler handler) {
		new Thread(new RankShareTask(this, rankType, handler)).start();
	}

	public final void loadRankPage(String rankType, int page, Handler handler) {
	    // lastRank is this type's viewed period, so rankCounts must hold the type because the
	    // value is unboxed. The early return tests the type set through setRankType rather than
	    // the parameter, so nothing loads while that type is on the newest period.
	    int lastRank = (Integer) rankCounts.get(rankType);
		if (isCurrentPeriod()) {

			return;
		}
		new Thread(new RankPageTask(this, rankType, page, lastRank, handler))
				.start();
	}

	public final void shareRankCard(SingerInfo singer) {
		Context context;
		// Needs a network connection but, unlike shareRankToWeb, no login. Title and summary are
		// random entries from string arrays with the singer's name put in, and the singer's image
		// URL is used as the image.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			context = this.activity;
			ToastUtil.showShortToast(context, R.string.nw_exception);
		} else { //开始分享歌手
			String shareTitleArray = GeneralUtils.pickRandomString(this.activity, R.array.share_singer_rank_title);
			String summaryArray = GeneralUtils.pickRandomString(this.activity, R.array.share_singer_rank_summary);

			String shareTitle = ShareDialog.replaceSinger(shareTitleArray, singer.getName());
			String shareSummary = ShareDialog.replaceSinger(summaryArray, singer.getName());
			
			String targetUrl = singer.getImageUrl();
			NotifyInfo notifyInfo = new NotifyInfo();
			notifyInfo.setScene(1);
			notifyInfo.setTitle(shareTitle);
			notifyInfo.setDescription(shareSummary);
			notifyInfo.setImgUrl(targetUrl);
			WeChatShare.shareWebpage(this.activity, notifyInfo);
		}
	}

	/**
	 * 分享歌手排行信息
	 */
	public final void shareRankToWeb(SingerInfo singer) {
		// Needs both a login and a network connection; the singer's image URL is passed as the
		// shared link.
		if (!isLoggedIn()) {
			Navigator.startLogin(this.activity);
		} else if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showShortToast((Context) this.activity, R.string.nw_exception);
		} else {
			GeneralUtils.pickRandomString(this.activity, R.array.share_singer_rank_msg);
			String shareTitleArray = GeneralUtils.pickRandomString(this.activity, R.array.share_singer_rank_title);
			String summaryArray = GeneralUtils.pickRandomString(this.activity, R.array.share_singer_rank_summary);
			String shareTitle = ShareDialog.replaceSinger(shareTitleArray, singer.getName());
			String shareSummary = ShareDialog.replaceSinger(summaryArray, singer.getName());
			String targetUrl = singer.getImageUrl();
			SocialShareUtil.shareNews(this.activity, shareTitle, targetUrl,
					shareSummary);
		}
	}
	
	public final void loadChartTypes(Handler handler) {
		// Uses the chart types already in the database when the "boolean_ver_flag_all" preference
		// is false and at least one is stored. Otherwise it shows a loading dialog and fetches
		// them in RankPeriodTask, which closes that dialog.
		boolean previousStatus = prefs.getBoolean(
				"boolean_ver_flag_all", false);
		int size = database.getSingerRankPlus().size();
		if (!previousStatus && size > 0) {
			handler.sendEmptyMessage(HandlerCode.GET_SINGER_RANK_PLUS_SUCC);
		} else {
			ProgressDialogHelper.showWithMessageRes(activity, R.string.loading);
			new Thread(new RankPeriodTask(this, handler)).start();
		}
	}
	
	public final void changePeriod(int vcnt) {
		// Shifts the current type's viewed period by vcnt with no bounds check; a period of 5 with
		// vcnt -1 becomes 4.
		int cnt = (Integer) this.rankCounts.get(this.rankType);
		cnt += vcnt;
		this.rankCounts.put(this.rankType, cnt);
	}

	/**
	 * 在排行榜的标题上显示期数
	 * 
	 * @return 第n期
	 */
	public final String formatPeriod(int period) {
		// 设置排行榜期次
		String rankTitle = "";
		// Without a server result the title is "第n期"; otherwise the result's formatWeek builds it.
		if (rankResult == null) {
			rankTitle = new StringBuilder("第").append(period).append("期")
					.toString();
		} else {
			rankTitle = rankResult.formatWeek(period);
		}
		return rankTitle;
	}
	
	public final List getCachedRankList(String key) {
		return (List) this.rankLists.get(key);
	}
	
	public final void initPeriod() {
		List entityList = this.database.getSingerRankPlus();
		// Applies the stored period, 0 when none, to the chart types held in the database.
		int rankPeriod = this.getIntPref("share_singer_rank_period", 0);
		this.updateRankPeriod(entityList, rankPeriod);
	}

	/**
	 * 当前期数是否不大于1
	 */
	public final boolean isFirstPeriod() {
		int currentPeriodCount = (Integer) this.rankCounts.get(this.rankType);
		return currentPeriodCount <= 1;
	}
	
	public final void cacheRankList(String rankType, List rankList) {
		this.rankLists.put(rankType, rankList);
	}
	
	public final void updateRankPeriod(List rankPlus, int period) {
		// Saves the new period, then moves each chart type to it when that type's count equals the
		// old period or is 0 or absent. With an old period of 5 and a new one of 6, a type at 5 or
		// missing goes to 6, while a type at 3 stays at 3.
		int previousPeriod = this.rankPeriod;
		this.rankPeriod = period;
		this.putPref("share_singer_rank_period", Integer
				.valueOf(this.rankPeriod));
		Iterator iterator = rankPlus.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ItemInfo item = (ItemInfo) iterator.next();
			int countInt = 0;
			if (this.rankCounts.containsKey(item.getKey()))
				countInt = (Integer) this.rankCounts.get(item.getKey());
			// The comparison is against the period held before this update.
			if (countInt == previousPeriod || countInt == 0)
				this.rankCounts.put(item.getKey(), Integer
						.valueOf(rankPeriod));
		} while (true);
	}
	
	public final void refreshRank(String rankType, Handler handler) {
		// Passes the stored refresh time, 0 when none, to RankRefreshTask on a new thread.
		int startOffset = this.getIntPref("share_singer_rank_refresh_time", 0);
		new Thread(new RankRefreshTask(this, startOffset, rankType, handler))
				.start();
	}
	
	public final void setRankType(String rankType) {
		this.rankType = rankType;
	}
	
	/**
	 * True when the current type's viewed period equals the newest one; the type must be present
	 * in rankCounts.
	 */
	public final boolean isCurrentPeriod() {
		int currentPeriodCount = (Integer) this.rankCounts.get(this.rankType);
		return currentPeriodCount == rankPeriod ? true : false;
	}
	
	public final int getCurrentCount() {
		return (Integer) this.rankCounts.get(this.rankType);
	}

	public final List loadRankItems(String rankType) {
		List rankList = database.getSingerRanks(rankType);
		return rankList;
	}
	
	public final List getChartTypes() {
		return this.database.getSingerRankPlus();
	}
}
