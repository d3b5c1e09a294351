/*
 * Handles the answer to the friend list's abort prompt: type 0 drops the opponent from the friend
 * cache and reloads the adapter; any other type shows a failure toast.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.widget.Toast;

import air.GSMobile.core.ContestNavigator;

/**
 * 积怨消除结果回调
 * <p>
 * 好友列表弹出对话框的回调
 */
final class AbortResultCallback implements ContestNavigator.ResultCallback {

	/** 持有的适配器引用 */
	final FriendListAdapter	adapter;

	/**
	 * 在构造函数中传入适配器引用
	 * 
	 * @param adapter
	 *            适配器引用
	 */
	AbortResultCallback(FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onResult(String id, int type) {
		/**
		 * 判断结果 1.为0时更新好友缓存和适配器的数据 2.否则提示失败
		 */
		if (type == 0) {
			// Removing from the cache first means the re-read, re-sorted list no longer holds this
			// opponent.
			adapter.friendManager.removeOpponent(id);
			// 更新好友列表数据
			adapter.setItems(adapter.friendManager.getFriends());
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(adapter.activity, R.string.abort_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
