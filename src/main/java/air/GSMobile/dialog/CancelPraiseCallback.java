/*
 * Handles the server reply to an unlike request sent by AlbumInfoDialog for the picture at a
 * captured position. Any failure shows a toast and leaves the item unchanged; on success the
 * item's like count drops by one, hasPraise becomes 0, the owner's like label and icon are reset
 * and dataService.decreasePraise is called for the album owner.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.ApiResponseParser;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class CancelPraiseCallback extends JsonCallback{
    final AlbumInfoDialog owner;
    /**
     * The index captured when the request was sent, not the dialog's current selection.
     */
    private final int position;

    CancelPraiseCallback(AlbumInfoDialog albumInfoDialog, int position2) {
        super();
        owner = albumInfoDialog;
        position = position2;
    }
    @Override
    public final void onResponse(int statusCode, JSONObject json) {
        super.onResponse(statusCode, json);

        int result = ApiResponseParser.parseUnpraiseCode(json);

        // A non-zero status code is treated as failure before the parsed result is looked at.
        if (statusCode != 0) {
            ToastUtil.showShortToastText((Context) owner.activity, "取消点赞失败哟~");
            return;
        }

        // 2001 gets the picture-missing message instead of the generic failure toast.
        if (result == 2001) {
            ToastUtil.showShortToast((Context) owner.activity, R.string.picture_not_exit);
            return;
        }

        if (result != 0) {
            ToastUtil.showShortToastText((Context) owner.activity, "取消点赞失败哟~");
            return;
        }

        ((ExtraInfo) owner.albumList.get(position)).setPraiseTimes(((ExtraInfo) owner.albumList.get(position)).getPraiseTimes() - 1);
        ((ExtraInfo) owner.albumList.get(position)).setHasPraise(0);


        // Example: a count of 1 drops to 0 and shows the plain "赞"; a count of 3 drops to 2 and
        // shows "赞(2)".
        if (((ExtraInfo) owner.albumList.get(position)).getPraiseTimes() == 0) {
        	owner.praiseView.setText("赞");
        } else {
        	owner.praiseView.setText("赞(" + String.valueOf(((ExtraInfo) owner.albumList.get(position)).getPraiseTimes()) + ")");
        }

        owner.praiseView.setCompoundDrawablesWithIntrinsicBounds(owner.activity.getResources().getDrawable(R.drawable.pic_view_praise_icon),null, null, null);
         owner.dataService.decreasePraise(owner.userId);
       
    }

    @Override
    public final void onFailure(Exception e) {
        super.onFailure(e);
        ToastUtil.showShortToastText((Context) owner.activity, "取消点赞失败哟~");
    }
}
