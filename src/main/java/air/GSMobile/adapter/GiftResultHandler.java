/*
 * Applies the result of a gift claim to a SignInGiftAdapter, using the adapter's package-visible
 * fields. Message 2049 means success and 2050 means failure; any other message is ignored.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class GiftResultHandler extends Handler{
		final SignInGiftAdapter adapter;

		GiftResultHandler(SignInGiftAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				//领取成功
			case 2049:
				ToastUtil.showToast(adapter.activity,R.string.getprizesucc);

				// arg1 carries the claimed day key, which is used both to find that day's prize
				// codes and to mark the day as received.
				int dayIndex 	= msg.arg1;
				List prizes  	= (List)adapter.prizeCodes.get(dayIndex);
				adapter.helper.addPrizeItems(prizes);
				// The day must be recorded before reload(), because reload() removes every
				// received day from prizeMap. Once nothing is left, message 1801 tells the
				// adapter's outer handler.
				adapter.receivedDays.put(dayIndex, 1);

				adapter.reload();
				adapter.notifyDataSetChanged();
				//	礼物已全部领取时通知
				if(adapter.prizeNames.size() == 0){
					adapter.handler.sendEmptyMessage(1801);
				}
				break;
			//	礼物领取失败
			case 2050:
				ToastUtil.showToast(adapter.activity,R.string.getprizefail);
				break;

			default:
				break;
			}
		}
	}
