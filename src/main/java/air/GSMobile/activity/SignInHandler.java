/*
 * Turns sign-in, make-up sign-in and purchase results for SignInActivity into UI updates, toasts
 * and stored counts. Some results also report a finished daily task before they are handled.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class SignInHandler
  extends Handler
{
  final SignInActivity signInActivity;
  
  SignInHandler(SignInActivity activity)
  {
    this.signInActivity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 1793: 
      // Preparation runs before the success handling reads the message.
      SignInActivity.prepareSignIn(this.signInActivity);
      SignInActivity.handleSignInSuccess(this.signInActivity, message);
      break;
    case 1794: 
      SignInActivity.onSignInFailed(this.signInActivity);
      break;
    case 1795: 
      // 1795 and 1798 report a finished daily task before handling the result.
      this.signInActivity.signInController.submitDailyTask("system|signin");
      SignInActivity.handleSignInResult(this.signInActivity, message);
      break;
    case 1796: 
      ToastUtil.showShortToast(this.signInActivity, R.string.signfail);
      break;
    case 1797: 
      SignInActivity.onBuqianResult(this.signInActivity);
      break;
    case 1798: 
      this.signInActivity.signInController.submitDailyTask("use_item|all");
      SignInActivity.onBuqianComplete(this.signInActivity);
      break;
    case 1799: 
      ToastUtil.showShortToast(this.signInActivity, R.string.buqianfail);
      break;
    case 1800: 
      ToastUtil.showShortToast(this.signInActivity, R.string.buqiantips);
      break;
    case 1801: 
      // 8 and 0 are View.GONE and View.VISIBLE: the sign button is removed from the layout and the
      // signed marker is shown.
      this.signInActivity.signButton.setVisibility(8);
      this.signInActivity.signedView.setVisibility(0);
      break;
    case 1802: 
      ToastUtil.showShortToast(this.signInActivity, R.string.nodaycanbebuqian);
      break;
    case 1803: 
      ToastUtil.showShortToast(this.signInActivity, R.string.buqian_fail_noitem);
      break;
    // A purchase adds arg1 to the make-up count and saves the total under the account id. For
    // example, 2 held plus 3 bought stores 5.
    case 32769: 
    {
      SignInActivity activity = this.signInActivity;
      activity.buqianCount = (message.arg1 + activity.buqianCount);
      // Saving right after the addition keeps the stored count equal to the count held in memory.
      this.signInActivity.signInController.putIntPref(this.signInActivity.accountId, this.signInActivity.buqianCount);
      ToastUtil.showShortToast(this.signInActivity, R.string.dialog_sigin_buybuqian_succ);
      break;
    }
    case 32770: 
      ToastUtil.showShortToast(this.signInActivity, R.string.dialog_signin_buybuqian_fail);
      break;
    default: 
      break;
    }
  }
}
