/*
 * Receives a payment result for NewRechargeActivity. It maps each status code to string resources
 * and forwards the result code to the activity's handler as message 4097.
 */
package air.GSMobile.activity;

import air.GSMobile.R;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

final class UnipayResultCallback
  extends com.tencent.c.b.a_2.a_3
{
  final NewRechargeActivity rechargeActivity;
  
  UnipayResultCallback(NewRechargeActivity activity)
  {
    this.rechargeActivity = activity;
  }
  
  /**
   * This no-argument form only logs that a login is needed.
   */
  @Override
  public final void a()
    throws RemoteException
  {
    Log.i("CGW", "UnipayNeedLogin");
  }
  
  @Override
  public final void a(int resultCode, int payChannel, int payState, int providerState, int saveNum, String resultMsg, String extendInfo)
    throws RemoteException
  {
    // The texts built here are not used any further.
    Context context = this.rechargeActivity;
    // R.string.error is the fallback when resultCode matches no case.
    int resId = R.string.error;
    switch (resultCode)
    {
    case -1: 
      resId = R.string.error_unipay_resultCode__1;
      break;
    case 0: 
      resId = R.string.error_unipay_resultCode_0;
      break;
    case 2: 
      resId = R.string.error_unipay_resultCode_2;
      break;
    default: 
      break;
    }
    new StringBuilder(String.valueOf(context.getString(R.string.error_unipay_resultCode))).append(context.getString(resId));
    // resId is not reset between switches, so an unmatched value keeps the previous text. For
    // example, resultCode 0 with payChannel 9 leaves error_unipay_resultCode_0 in place.
    switch (payChannel)
    {
    case -1: 
      resId = R.string.error_unipay_payChannel__1;
      break;
    case 0: 
      resId = R.string.error_unipay_payChannel_0;
      break;
    case 1: 
      resId = R.string.error_unipay_payChannel_1;
      break;
    case 2: 
      resId = R.string.error_unipay_payChannel_2;
      break;
    case 3: 
      resId = R.string.error_unipay_payChannel_3;
      break;
    case 4: 
      resId = R.string.error_unipay_payChannel_4;
      break;
    case 5: 
      resId = R.string.error_unipay_payChannel_5;
      break;
    case 6: 
      resId = R.string.error_unipay_payChannel_6;
      break;
    case 7: 
      resId = R.string.error_unipay_payChannel_7;
      break;
    case 8: 
      resId = R.string.error_unipay_payChannel_8;
      break;
    default: 
      break;
    }
    new StringBuilder(String.valueOf(context.getString(R.string.error_unipay_payChannel))).append(context.getString(resId));
    switch (payState)
    {
    case -1: 
      resId = R.string.error_unipay_payState__1;
      break;
    case 0: 
      resId = R.string.error_unipay_payState_0;
      break;
    case 1: 
      resId = R.string.error_unipay_payState_1;
      break;
    case 2: 
      resId = R.string.error_unipay_payState_2;
      break;
    default: 
      break;
    }
    new StringBuilder(String.valueOf(context.getString(R.string.error_unipay_payState))).append(context.getString(resId));
    switch (providerState)
    {
    case -1: 
      resId = R.string.error_unipay_providerState__1;
      break;
    case 0: 
      resId = R.string.error_unipay_providerState_0;
      break;
    default: 
      break;
    }
    new StringBuilder(String.valueOf(context.getString(R.string.error_unipay_providerState))).append(context.getString(resId));
    new StringBuilder(String.valueOf(context.getString(R.string.error_unipay_saveNum))).append(saveNum);
    new StringBuilder(String.valueOf(context.getString(R.string.error_unipay_resultMsg))).append(resultMsg);
    new StringBuilder(String.valueOf(context.getString(R.string.error_unipay_extendInfo))).append(extendInfo);
    // Only resultCode reaches the activity, in arg1; the channel, states and texts are not passed
    // on.
    Message message = new Message();
    message.arg1 = resultCode;
    message.what = 4097;
    this.rechargeActivity.handler.sendMessage(message);
  }
}
