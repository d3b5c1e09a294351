/*
 * Handler that refreshes StoragePlayListFragment's adapter when a playlist load by id or by tag
 * succeeds, showing a toast first when the fragment has no items.
 */
package air.GSMobile.fragment;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class StoragePlayListHandler extends Handler {
	final StoragePlayListFragment fragment;

	StoragePlayListHandler(StoragePlayListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case HandlerCode.GET_PLAYLIST_BY_ID_SUCC:
		case HandlerCode.GET_PLAYLIST_BY_TAG_SUCC:
			if (fragment.getItems().size() == 0)
				ToastUtil.showShortToastText(fragment.getActivity(), "\u6211\u7684\u6B4C\u5355\u4E3A\u7A7A");
			fragment.adapter.setItems(fragment.getItems());
			fragment.adapter.notifyDataSetChanged();
			break;
		}
		// These calls sit outside the switch, so any other code also updates the load-more mode
		// and ends the refresh.
		fragment.updateLoadMoreMode();
		fragment.refreshView.onRefreshComplete();
	}
}
