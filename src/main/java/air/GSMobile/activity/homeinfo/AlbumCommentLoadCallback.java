/*
 * Handles the server reply to withdrawing the user's praise on an album picture, and updates the
 * owning HomeInfoAlbumCommentActivity's state in place. On success it clears the praise flag,
 * lowers the praise count without going below zero, and refreshes the praise button and praiser
 * list. It also lowers the owner's praise tally in the data manager and patches the matching
 * cached album item. A 2001 code or any other failure only shows a toast. The callback keeps no
 * state beyond the activity reference.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 取消赞回调，处理取消赞的结果。
 * 
 */
final class AlbumCommentLoadCallback extends JsonCallback {
  final HomeInfoAlbumCommentActivity activity;

  /**
   * 构造函数。
   * 
   */
  AlbumCommentLoadCallback(HomeInfoAlbumCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(int status, JSONObject data) {
    super.onResponse(status, data);
    int code = Clock.getCode(data);
    // Code 2001 is tested before status, so the picture-not-exist toast appears even when status
    // is nonzero.
    if (code == 2001) {
      ToastUtil.showShortToast((Context) activity, R.string.picture_not_exit);
    } else if (status == 0 && code == 0) {
      HomeManager2 dataManager;
      // 更新赞标志
      activity.albumInfo.setHasPraise(0);
      /* 降低赞数量以反映真实状态 */
      activity.praiseCount = activity.praiseCount > 0 ? --activity.praiseCount : 0;
      /* 更新图片的赞数量 */
      activity.albumInfo.setPraiseNum(activity.praiseCount);
      // Called after hasPraise and praiseNum are written, so the button sees the lowered count;
      // for example a count of 3 becomes 2, and a count of 0 stays 0.
      activity.updatePraiseButton();
      /* 更新页面内显示的图片列表数据 */
      activity.removeSelfFromPraisers();
      /* 对最新赞者用户名数组重新赋值 */
      activity.albumInfo.setPraiseName(activity.praiserNames);
      /* 刷新最新赞用户名人 */
      activity.updatePraiserList();
      /* 降低赞匹配次数 */
      activity.dataManager.decreasePraise(activity.ownerId);
      /* 更新图片赞信息 */
      dataManager = activity.dataManager;
      // ownerId picks which album list to search, and albumId picks the entry within it.
      String from = activity.ownerId;
      String target = activity.albumId;
      // Updates the cached album entry whose fileId matches albumId: its hasPraise is cleared and
      // its praiseTimes lowered, never below 0. Only the first match is changed.
      List items = dataManager.getAlbumItems(from);
      if (!(items == null || items.size() == 0)) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
          ExtraInfo extInfo = (ExtraInfo) iterator.next();
          if (target.equals(extInfo.getFileId())) {
            extInfo.setHasPraise(0);
            extInfo.setPraiseTimes(extInfo.getPraiseTimes() > 0 ? extInfo.getPraiseTimes() - 1 : 0);
            // This return ends onResponse as well as the loop, so any step placed after the loop
            // is skipped once a match is found.
            return;
          }
        }
      }
    } else {
      // Any other combination lands here, including status 0 with a nonzero code other than 2001.
      ToastUtil.showShortToast((Context) activity, R.string.error);
    }
  }

  @Override
  public final void onFailure(Exception ex) {
    super.onFailure(ex);
    // A transport failure gets the same generic error toast as an unexpected reply, and no
    // activity state is changed.
    ToastUtil.showShortToast((Context) activity, R.string.error);
  }

}
