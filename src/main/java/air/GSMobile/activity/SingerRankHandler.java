/*
 * Shows the outcome of singer rank loads and votes for SingerRankActivity. It builds the tabs on a
 * load, and on a load failure it shows a toast and the rank dialog.
 */
package air.GSMobile.activity;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class SingerRankHandler
  extends Handler
{
  final SingerRankActivity singerRankActivity;
  
  SingerRankHandler(SingerRankActivity activity)
  {
    this.singerRankActivity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    // Messages that arrive while the activity is finishing are dropped, so no tabs, toasts or
    // dialogs appear on a screen that is closing.
    if (!this.singerRankActivity.isFinishing()) {
      switch (message.what)
      {
      case HandlerCode.GET_SINGER_RANK_PLUS_SUCC: 
        SingerRankActivity.initTabs(this.singerRankActivity);
        break;
      case HandlerCode.GET_SINGER_RANK_PLUS_FAIL: 
        // A load failure uses a short toast and then offers the rank dialog; vote results use the
        // longer toast form.
        ToastUtil.showShortToastText(this.singerRankActivity, "网络不稳定，加载信息失败");
        SingerRankActivity.showRankDialog(this.singerRankActivity);
        break;
      case HandlerCode.VOTE_SINGER_RANK_SUCC: 
        ToastUtil.showToastText(this.singerRankActivity, "投票成功");
        break;
      case HandlerCode.VOTE_SINGER_RANK_FAIL: 
        ToastUtil.showToastText(this.singerRankActivity, "投票失败");
        break;
      case HandlerCode.VOTE_SINGER_RANK_FLOWER_ZERO: 
        ToastUtil.showToastText(this.singerRankActivity, "赠送失败，正在更新最新鲜花数");
        break;
      default: 
        break;
      }
    }
  }
}
