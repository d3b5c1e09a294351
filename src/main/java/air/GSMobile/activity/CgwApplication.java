/*
 * Keeps process-wide app state in one Application object. onCreate publishes it through a static
 * instance, so any code can reach it with getInstance. Most members are plain get/set pairs over
 * lists, counters and flags. A few lists and the sound player are created lazily on first read,
 * and a string-keyed map holds loose values. No method here locks, so all callers share one
 * mutable object.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.model.GameRule;
import air.GSMobile.share.CrashHandler;
import air.GSMobile.share.SoundPlayer;
import air.GSMobile.util.PlaySound;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CgwApplication extends Application {
	private GameRule extremelyInfo;
	private List pageList = null;
	private List extremelySongs = null;
	private int pageIndex = 0;
	private int pageSize = 0;
	private int errorCount = 0;
	private SoundPlayer soundManager;
	private List rankList = null;
	private List extremelySongIds = null;

	private List homeInfos = null;
	private List loadingItems = null;

	private int sessionCount = 0;

	private List invites;
	private List gifts;
	private List friends;
	/**
	 * Set only in onCreate, so getInstance returns null until the platform has created the
	 * application.
	 */
	private static CgwApplication instance = null;
	/**
	 * Keyed by string and holding any value; putValue on an existing key replaces the old value.
	 */
	private Map dataMap = new HashMap();
	private int slideState = 0;
	private int homeInfoPagerNum = 0;
	private int photoWallLogin = 0;
	private List noticeList;
	private List praiseMsgs;
	private List commentMsgs;
	private PlaySound playSound;

	public static CgwApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is published before the crash handler is installed, so code run from the
		// handler can already use getInstance.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		// Application.onCreate runs once per process, so the handler is installed once per
		// process.
		crashHandler.install(getApplicationContext());
	}

	public final int getSessionCount() {
		return this.sessionCount;
	}

	public final void setSessionCount(int count) {
		this.sessionCount = count;
	}

	public final void setInvites(List list) {
		this.invites = list;
	}

	public final List getInvites() {
		return this.invites;
	}

	public final void setGifts(List list) {
		this.gifts = list;
	}

	public final List getGifts() {
		return this.gifts;
	}

	public final void setFriends(List list) {
		this.friends = list;
	}

	public final List getFriends() {
		return this.friends;
	}

	/**
	 * Never returns null: a missing list is replaced by a new empty one. After clearHomeInfos,
	 * the next call hands out a fresh empty list.
	 */
	public final List getHomeInfos() {
		if (this.homeInfos == null)
			this.homeInfos = new ArrayList();

		return this.homeInfos;
	}

	/**
	 * Sets the field to null rather than emptying the list. Callers still holding the old list
	 * keep its contents, and getHomeInfos builds a new list on its next call.
	 */
	public final void clearHomeInfos() {
		this.homeInfos = null;
	}

	/**
	 * Passing null to setExtremelySongs is allowed; the next get then recreates an empty list.
	 */
	public final List getExtremelySongs() {
		if (this.extremelySongs == null)
			this.extremelySongs = new ArrayList();

		return this.extremelySongs;
	}

	public final void setExtremelySongs(List list) {
		this.extremelySongs = list;
	}

	/**
	 * Follows the same lazy rule as getExtremelySongs: after setExtremelySongIds(null), the next
	 * read returns a new empty list.
	 */
	public final List getExtremelySongIds() {
		if (this.extremelySongIds == null)
			this.extremelySongIds = new ArrayList();

		return this.extremelySongIds;
	}

	public final void setExtremelySongIds(List list) {
		this.extremelySongIds = list;
	}

	public final void clearLoadingItems() {
		this.loadingItems = null;
	}

	public final GameRule getExtremelyInfo() {
		return this.extremelyInfo;
	}

	public final void setExtremelyInfo(GameRule gameRule) {
		this.extremelyInfo = gameRule;
	}

	public final int getErrorCount() {
		return this.errorCount;
	}

	public final void setErrorCount(int count) {
		this.errorCount = count;
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	public final void setPageIndex(int index) {
		this.pageIndex = index;
	}

	public final int getPageSize() {
		return this.pageSize;
	}

	public final void setPageSize(int size) {
		this.pageSize = size;
	}

	// 获得
	public final Object getValue(String key) {
		// Returns null both for an absent key and for a key stored with null. The map is a
		// HashMap, so a null key is accepted too.
		return this.dataMap.get(key);
	}

	// 设置
	public final void putValue(String key, Object value) {
		this.dataMap.put(key, value);
	}

	/**
	 * Returns the live map, so entries added or removed through it are seen by getValue and
	 * putValue.
	 */
	public final Map getDataMap() {
		return this.dataMap;
	}

	/**
	 * A player set here bypasses the loading in getSoundManager, so it carries only the sounds its
	 * caller loaded.
	 */
	public final void setSoundManager(SoundPlayer soundPlayer) {
		this.soundManager = soundPlayer;
	}

	public final SoundPlayer getSoundManager() {
		// Built on first use and then reused. The three raw sounds are registered under ids 1
		// (right), 2 (wrong) and 3 (winner).
		if (this.soundManager == null) {
			this.soundManager = new SoundPlayer(this);
			this.soundManager.loadSound(R.raw.right, 1);
			this.soundManager.loadSound(R.raw.wrong, 2);
			this.soundManager.loadSound(R.raw.winner, 3);

		}

		return this.soundManager;
	}

	public final int getSlideState() {
		return this.slideState;
	}

	public final void setSlideState(int state) {
		this.slideState = state;
	}

	public final int getHomeInfoPagerNum() {
		return this.homeInfoPagerNum;
	}

	public final void setHomeInfoPagerNum(int num) {
		this.homeInfoPagerNum = num;
	}

	public final int getPhotoWallLogin() {
		return this.photoWallLogin;
	}

	public final void setPhotoWallLogin(int state) {
		this.photoWallLogin = state;
	}

	public final List getNoticeList() {
		return this.noticeList;
	}

	public final void setNoticeList(List list) {
		this.noticeList = list;
	}

	/**
	 * Shares the noticeList field with getNoticeList and setNoticeList, so setting secret messages
	 * replaces the notice list and the reverse.
	 */
	public final List getSecretMsgs() {
		return this.noticeList;
	}

	public final void setSecretMsgs(List list) {
		this.noticeList = list;
	}

	public final List getPraiseMsgs() {
		return this.praiseMsgs;
	}

	public final void setPraiseMsgs(List list) {
		this.praiseMsgs = list;
	}

	public final List getCommentMsgs() {
		return this.commentMsgs;
	}

	public final void setCommentMsgs(List list) {
		this.commentMsgs = list;
	}

	public final PlaySound getPlaySound() {
		return this.playSound;
	}

	public final void setPlaySound(PlaySound playSound) {
		this.playSound = playSound;
	}
}
