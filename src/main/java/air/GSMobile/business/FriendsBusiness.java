/*
 * Loads recommended friends and the user's own friends on background threads and reports each
 * result to a caller's Handler as a message code. Recommended ids are fetched by FriendsLoader and
 * read back from the opponent database with flag 1. loadFriendsCommend then pages through those
 * ids, ONCE_NUM at a time, to fetch name, icon and sex. The FriendsLoader is created lazily on the
 * caller's thread before each thread starts.
 */
package air.GSMobile.business;

import air.GSMobile.entity.Opponent;
import air.GSMobile.http.load.FriendsLoader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class FriendsBusiness extends CgwBusiness {
	public static final String FRIENDSACTIVITY_SEX_SELECT = "friendsactivity_sex_select";
	/**
	 * Page size used by getPartCommendsIds.
	 */
	public static final int ONCE_NUM = 20;
	private Activity activity;
	private FriendsLoader friendsLoader;

	public FriendsBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Posts 4187 when the loader returns 0 and 4188 for any other value.
	 */
	public void loadCommendFriendsIds(final Handler handler, final int sex) {
		if (friendsLoader == null) {
			friendsLoader = new FriendsLoader(activity);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				int ret = friendsLoader.loadCommendFriendsIds(sex);
				if (ret != 0) {
					handler.sendEmptyMessage(4188);
				} else {
					handler.sendEmptyMessage(4187);
				}

			}
		}).start();

	}

	private List<String> getCommendIds() {
		return opponentDbManager.queryOpponentIdsFromDb(1);
	}

	public int getCommendIdSize() {
		return getCommendIds().size();
	}

	/**
	 * 从本地记录中，按顺序得到从curShowPosition开始k个人的id，以逗号分割
	 * 
	 * @param curShowPositon
	 *            起始位置
	 */
	private String getPartCommendsIds(int curShowPositon) {
		List<String> commendIds = getCommendIds();
		if(commendIds==null || commendIds.size()==0)
			return "";
		
		StringBuffer ids = new StringBuffer();
		int last;
		// The window end is clamped to the list size: with 45 ids, position 20 reads indexes 20 to
		// 39 and position 40 reads 40 to 44.
		if (curShowPositon + ONCE_NUM < commendIds.size()) {
			last = curShowPositon + ONCE_NUM;
		} else {
			last = commendIds.size();
		}
		for (int i = curShowPositon; i < last; i++) {
			ids.append(commendIds.get(i));
			if (i < last - 1) {
				ids.append(",");
			}
		}
		return ids.toString();
	}

	/**
	 * 朋友->推荐，得到userinfo
	 * 
	 * @param curShowPosition
	 *            已经显示的位置
	 */
	public void loadFriendsCommend(final Handler handler,
			final int curShowPosition) {
		if (friendsLoader == null) {
			friendsLoader = new FriendsLoader(activity);
		}
		final String ids = getPartCommendsIds(curShowPosition);
		// With no ids to page, no request is made and 4200 is posted at once on the caller's
		// thread.
		if(ids.equals("")){
			handler.sendEmptyMessage(4200);
			return ;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				int ret = friendsLoader.loadCommendUserInfos(ids, getFileds());
				if (ret == 0) {
					handler.sendEmptyMessage(4189);
				} else {
					handler.sendEmptyMessage(4190);
				}

			}
		}).start();

	}

	/**
	 * 要获取的userinfo的属性，以逗号分割
	 */
	private String getFileds() {
		return "name,icon,sex";
	}
	
	public List<Opponent> getRecommendFriends(){
		return getOpponentsFromDb(1);
	}

	/**
	 * 加载我的好友，返回-1为失败，否则为总数
	 * @param start 起点
	 */
	public void loadFriendsMine(final Handler handler, final int start,
			final int sex) {
		if (friendsLoader == null) {
			friendsLoader = new FriendsLoader(activity);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A result of -1 posts 4197; any other value becomes arg1 of a 4196 message. The
				// sex filter is sent as its decimal string.
				int totalNum =  friendsLoader.loadFriendsMine(start, 0,String.valueOf(sex));
				if (totalNum == -1) {
					handler.sendEmptyMessage(4197);
				} else {
					Message msg = handler.obtainMessage(4196);
					msg.arg1 = totalNum;
					msg.sendToTarget();
				}

			}
		}).start();

	}

}
