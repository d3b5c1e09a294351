/*
 * Turns numeric result codes from payment and Weibo callbacks into localized string resources.
 * unipay only writes its fields to the error log, one line per field, each a label resource
 * followed by the matched message or the raw value. tencentWb and alipay log the raw code and then
 * show the matched message as a short toast through ToastUtil. In tencentWb and alipay, codes
 * without a case fall back to R.string.error.
 */
package air.GSMobile.util;

import air.GSMobile.R;

import android.content.Context;

public class ShowError {

	public static void unipay(Context mContext, int resultCode, int payChannel,
			int payState, int providerState, int saveNum, String resultMsg,
			String extendInfo) {
		// Starts as the generic error text, so a resultCode other than -1, 0 or 2 logs
		// R.string.error after the resultCode label.
		int errorInfoId = R.string.error;
		switch (resultCode) {
		case -1:
			errorInfoId = R.string.error_unipay_resultCode__1;
			break;
		case 0:
			errorInfoId = R.string.error_unipay_resultCode_0;
			break;
		case 2:
			errorInfoId = R.string.error_unipay_resultCode_2;
			break;
		}
		// Unlike the toast methods, mContext must be non-null here because getString is called on
		// it directly.
		LogUtil.e(mContext.getString(R.string.error_unipay_resultCode)
				+ mContext.getString(errorInfoId));
		switch (payChannel) {
		case -1:
			errorInfoId = R.string.error_unipay_payChannel__1;
			break;
		case 0:
			errorInfoId = R.string.error_unipay_payChannel_0;
			break;
		case 1:
			errorInfoId = R.string.error_unipay_payChannel_1;
			break;
		case 2:
			errorInfoId = R.string.error_unipay_payChannel_2;
			break;
		case 3:
			errorInfoId = R.string.error_unipay_payChannel_3;
			break;
		case 4:
			errorInfoId = R.string.error_unipay_payChannel_4;
			break;
		case 5:
			errorInfoId = R.string.error_unipay_payChannel_5;
			break;
		case 6:
			errorInfoId = R.string.error_unipay_payChannel_6;
			break;
		case 7:
			errorInfoId = R.string.error_unipay_payChannel_7;
			break;
		case 8:
			errorInfoId = R.string.error_unipay_payChannel_8;
			break;
		}
		LogUtil.e(mContext.getString(R.string.error_unipay_payChannel)
				+ mContext.getString(errorInfoId));
		switch (payState) {
		case -1:
			errorInfoId = R.string.error_unipay_payState__1;
			break;
		case 0:
			errorInfoId = R.string.error_unipay_payState_0;
			break;
		case 1:
			errorInfoId = R.string.error_unipay_payState_1;
			break;
		case 2:
			errorInfoId = R.string.error_unipay_payState_2;
			break;
		}
		LogUtil.e(mContext.getString(R.string.error_unipay_payState)
				+ mContext.getString(errorInfoId));
		switch (providerState) {
		case -1:
			errorInfoId = R.string.error_unipay_providerState__1;
			break;
		case 0:
			errorInfoId = R.string.error_unipay_providerState_0;
			break;
		}
		LogUtil.e(mContext.getString(R.string.error_unipay_providerState)
				+ mContext.getString(errorInfoId));
		// saveNum, resultMsg and extendInfo are not mapped to messages; they are appended as they
		// are, so a null resultMsg or extendInfo is logged as the text "null".
		LogUtil.e(mContext.getString(R.string.error_unipay_saveNum) + saveNum);
		LogUtil.e(mContext.getString(R.string.error_unipay_resultMsg) + resultMsg);
		LogUtil.e(mContext.getString(R.string.error_unipay_extendInfo) + extendInfo);
	}

	public static void tencentWb(Context mContext, int errorCod) {
		// The raw code is logged first, so it can still be traced when it maps to the generic
		// message.
		LogUtil.e("errorCod=" + errorCod);
		int errorInfoId = R.string.error;
		switch (errorCod) {
		case 1:
			errorInfoId = R.string.error_wb_1;
			break;
		case 2:
			errorInfoId = R.string.error_wb_2;
			break;
		case 3:
			errorInfoId = R.string.error_wb_3;
			break;
		case 4:
			errorInfoId = R.string.error_wb_4;
			break;
		case 5:
			errorInfoId = R.string.error_wb_5;
			break;
		case 6:
			errorInfoId = R.string.error_wb_6;
			break;
		case 7:
			errorInfoId = R.string.error_wb_7;
			break;
		}
		// With a null mContext nothing is shown, because ToastUtil.showTxt skips null contexts and
		// this method uses the context nowhere else.
		ToastUtil.showTxt(mContext, errorInfoId);
	}

	public static void alipay(Context mContext, int errorCod) {
		LogUtil.e("errorCod=" + errorCod);
		int errorInfoId = R.string.error;
		// Codes are matched exactly: 4002 or 9000 has no case and keeps R.string.error, while 6001
		// selects R.string.error_alipay_6001.
		switch (errorCod) {
		case 4000:
			errorInfoId = R.string.error_alipay_4000;
			break;
		case 4001:
			errorInfoId = R.string.error_alipay_4001;
			break;
		case 4003:
			errorInfoId = R.string.error_alipay_4003;
			break;
		case 4004:
			errorInfoId = R.string.error_alipay_4004;
			break;
		case 4005:
			errorInfoId = R.string.error_alipay_4005;
			break;
		case 4006:
			errorInfoId = R.string.error_alipay_4006;
			break;
		case 4010:
			errorInfoId = R.string.error_alipay_4010;
			break;
		case 6000:
			errorInfoId = R.string.error_alipay_6000;
			break;
		case 6001:
			errorInfoId = R.string.error_alipay_6001;
			break;
		case 6002:
			errorInfoId = R.string.error_alipay_6002;
			break;
		}
		ToastUtil.showTxt(mContext, errorInfoId);
	}

}
