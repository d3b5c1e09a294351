/*
 * Handler that reacts to the outcome of using a storage item in StorageItemFragment. On success it
 * reloads the adapter from the fragment's current items and redraws before showing a toast. On
 * failure it only shows a toast, and any other msg.what is ignored.
 */
package air.GSMobile.fragment;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class StorageItemHandler extends Handler {
	final StorageItemFragment fragment;

	StorageItemHandler(StorageItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case HandlerCode.USE_ITEM_SUCC:
			fragment.adapter.setItems(fragment.getItems());
			fragment.adapter.notifyDataSetChanged();
			ToastUtil.showShortToastText(fragment.getActivity(), "\u4F7F\u7528\u6210\u529F");
			break;

		case HandlerCode.USE_ITEM_FAIL:
			ToastUtil.showShortToastText(fragment.getActivity(), "\u4F7F\u7528\u5931\u8D25");
			break;
		}
	}
}
