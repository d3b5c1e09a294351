/*
 * Handler that applies the results of singer-rank loads to a SingerRankViewpagerFragment. Each
 * message first stops the fragment's loading state. A switch on msg.what then shows the cached
 * list for the fragment's rankType, appends a page of older items, or shows a toast. After the
 * switch, an empty adapter brings up the empty view and the pull-to-refresh view is told the
 * refresh is complete. For a tag load that succeeds or is already current, the fragment's
 * refreshed flag decides between showing a toast and resetting the refresh state.
 */
package air.GSMobile.fragment;

import air.GSMobile.activity.SingerRankActivity;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class SingerRankHandler extends Handler {
	final SingerRankViewpagerFragment fragment;

	SingerRankHandler(SingerRankViewpagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Messages may arrive after the host activity has gone or is finishing, and they are
		// dropped then, because the toasts and the activity cast below need a live activity.
		if ((fragment.getActivity() == null) || (fragment.getActivity().isFinishing())) {
			return;
		}
		fragment.stopLoading();
		switch (msg.what) {
		case HandlerCode.GET_SINGER_RANK_BY_TAG_SUCC:
			if (fragment.refreshed) {
				ToastUtil.showShortToastText(fragment.getActivity(), "榜单信息更新啦");
			} else {
				fragment.resetRefreshState();
			}
			fragment.showItems(fragment.getCachedList(fragment.rankType));
			((SingerRankActivity) fragment.getActivity()).updatePeriodText();
			fragment.hideLoading();
			break;

		case HandlerCode.GET_SINGER_RANK_BY_IDS_SUCC:
			fragment.hideLoading();
			fragment.showItems(fragment.getCachedList(fragment.rankType));
			break;

		case HandlerCode.GET_HISTORY_SINGER_RANK_BY_TAG_SUCC:
			fragment.hideLoading();
			// Only a List payload is appended; any other obj leaves the list as it is, though the
			// empty-view check below still runs.
			if (msg.obj instanceof List) {
				List items = (List) msg.obj;
				fragment.appendItems(items);
			}
			break;

		case HandlerCode.GET_SINGER_RANK_BY_TAG_INTIME:
			if (fragment.refreshed) {
				ToastUtil.showShortToastText(fragment.getActivity(), "已是最新榜单信息");
			} else {
				fragment.resetRefreshState();
			}
			fragment.hideLoading();
			break;

		case HandlerCode.GET_SINGER_RANK_BY_IDS_END:
			ToastUtil.showShortToastText(fragment.getActivity(), "已经加载到最后一页");
			// After the last page, pull-to-get-more is turned off on the refresh view.
			fragment.refreshView.setPullToGetMoreEnabled(false);
			break;

		case HandlerCode.GET_SINGER_RANK_BY_IDS_FAIL:
			ToastUtil.showShortToastText(fragment.getActivity(), "网络不稳定，加载信息失败");
			break;

		case HandlerCode.GET_SINGER_RANK_OVERTIME:
			ToastUtil.showShortToastText(fragment.getActivity(), "加载信息过期，重新刷新排行榜");
			break;

		case HandlerCode.GET_HISTORY_SINGER_RANK_BY_TAG_FAIL:
			ToastUtil.showShortToastText(fragment.getActivity(), "网络不稳定，加载信息失败");
			break;

		case HandlerCode.GET_SINGER_RANK_BY_TAG_FAIL:
			ToastUtil.showShortToastText(fragment.getActivity(), "网络不稳定，加载信息失败");
			break;
		}
		// This runs for every message that gets past the activity check, failures included, so a
		// failed load that leaves the adapter with no items shows the empty view.
		if (fragment.adapter.getCount() <= 0) {
			fragment.showEmptyView();
		}
		fragment.refreshView.onRefreshComplete();
	}
}
