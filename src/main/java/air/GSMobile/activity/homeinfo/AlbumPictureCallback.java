/*
 * Handles the reply to loading an album picture and its comments: it stores the parsed album on
 * the activity, then either shows it on success or switches to the error page.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

/**
 * 获取回调，处理获取图片的结果。
 * 
 */
final class AlbumPictureCallback extends JsonCallback {
  final HomeInfoAlbumCommentActivity activity;

  /**
   * 构造函数。
   * 
   */
  AlbumPictureCallback(HomeInfoAlbumCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(int status, JSONObject data) {
    super.onResponse(status, data);
    // 保存图片评论的封装对象
    activity.albumInfo = Clock.parseAlbum(data);
    int code = Clock.getCode(data);
    // Code 2001 adds a toast before the error page; other failures show the page alone.
    if (code == 2001) {
      ToastUtil.showShortToast((Context) activity, R.string.picture_not_exit);
      activity.showErrorPage();
    } else if (status == 0 && activity.albumInfo != null && code == 0) {
      activity.showAlbumInfo();
    } else {
      activity.showErrorPage();
    }
  }

  @Override
  public final void onFailure(Exception ex) {
    super.onFailure(ex);
    activity.showErrorPage();
  }

}
