/*
 * Handles the server reply to a like request sent by AlbumInfoDialog for the picture at a captured
 * position. Any failure shows a toast and leaves the item unchanged; on success the item's like
 * count rises by one, hasPraise becomes 1, the owner's label and icon switch to the liked form and
 * dataService.increasePraise is called for the album owner.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.ApiResponseParser;
import air.GSMobile.share.ToastUtil;

import android.content.Context;

import org.json.JSONObject;

final class PraiseCallback extends JsonCallback {
    final AlbumInfoDialog owner;
    /**
     * The index captured when the like was sent, not the dialog's current selection.
     */
    private final int position;

    PraiseCallback(AlbumInfoDialog albumInfoDialog, int position2) {
        super();
        owner = albumInfoDialog;
        position = position2;
    }

    @Override
    public final void onResponse(int statusCode, JSONObject json) {
        super.onResponse(statusCode, json);

        // Uses parseResultCode, while the unlike reply uses parseUnpraiseCode.
        int result = ApiResponseParser.parseResultCode(json);

        // A non-zero status code counts as failure before the parsed result is looked at.
        if (statusCode != 0) {
            ToastUtil.showShortToastText((Context) owner.activity, "点赞失败哟~");
            return;
        }

        // 2001 gets the picture-missing message instead of the generic failure toast.
        if (result == 2001) {
            ToastUtil.showShortToast((Context) owner.activity, R.string.picture_not_exit);
            return;
        }

        if (result != 0) {
            ToastUtil.showShortToastText((Context) owner.activity, "点赞失败哟~");
            return;
        }

        ((ExtraInfo) owner.albumList.get(position)).setPraiseTimes(((ExtraInfo) owner.albumList.get(position)).getPraiseTimes()+1);
        ((ExtraInfo) owner.albumList.get(position)).setHasPraise(1);
        // Always the counted form, since the count was just raised; for example 2 becomes 3 and
        // shows "赞(3)".
        owner.praiseView.setText("赞("+String.valueOf(((ExtraInfo) owner.albumList.get(position)).getPraiseTimes())+")");
        owner.praiseView.setCompoundDrawablesWithIntrinsicBounds(owner.activity.getResources().getDrawable(R.drawable.pic_view_praise_selected_icon),null,null,null);
        owner.dataService.increasePraise(owner.userId);
       
    }

    /**
     * Exceptions get the same toast as a refused like, with no change to the item.
     */
    @Override
    public final void onFailure(Exception e) {
        super.onFailure(e);
        ToastUtil.showShortToastText((Context) owner.activity, "点赞失败哟~");
    }
}
