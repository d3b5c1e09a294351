/*
 * Shows a user's album pictures as a swipeable gallery in a centered dialog, with an "n/total"
 * counter and like, comment and delete actions for the selected picture. showDialog must run
 * first: it inflates and keeps the views, loads the list from HomeManager2, selects the picture
 * whose fileId equals albumId and shows the dialog; refresh reuses those views after the list has
 * changed. currentIndex, written by updateIndicators from selection events and refresh, is the
 * position the like, comment and delete actions act on. PraiseCallback, CancelPraiseCallback and
 * DeleteConfirmListener reach back into albumList, praiseView, userId and dataService through
 * package-private fields.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.GalleryAdapter;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.view.HomeInfoGallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlbumInfoDialog implements View.OnClickListener {
    /**
     * Owner of the shown album; it is passed to getAlbumItems and isSelf, and is sent as the
     * "userid" request parameter.
     */
    String userId;

    Activity activity;

    private DialogHelper dialogFactory;
    private Dialog dialog;
    private HomeInfoGallery albumGallery;

    /**
     * Raw list of ExtraInfo items; null until showDialog or refresh loads it, and only replaced
     * when getAlbumItems returns non-null.
     */
    List albumList;

    private String albumId = "";
    /**
     * Starts at 0 and changes only in updateIndicators.
     */
    private int currentIndex;

    private GalleryAdapter adapter;
    private Handler handler;

    /**
     * Built with the caller's handler.
     */
    HomeManager2 dataService;

    /**
     * These four views stay null until showDialog inflates the layout, so refresh and
     * updateIndicators must not run before it.
     */
    TextView praiseView = null;
    TextView commentView = null;
    TextView deleteView = null;
    TextView numView = null;

    public AlbumInfoDialog(Activity activity, String albumId, String userId, Handler handler) {
        this.activity = activity;
        this.albumId = albumId;
        this.handler = handler;

        this.dataService = new HomeManager2(activity, this.handler);
        this.userId = userId;
    }

    /**
     * pos must be a valid index into albumList; for example pos 0 in a list of 5 shows "1/5", and
     * it becomes the new currentIndex.
     */
    private void updateIndicators(int pos) {
        String indicator = String.valueOf(pos + 1) + "/" + String.valueOf(albumList.size());
        numView.setText(indicator);

        // A zero like or comment count shows the plain label.
        if (((ExtraInfo) albumList.get(pos)).getPraiseTimes() == 0) {
            praiseView.setText("赞");
        } else {
            praiseView.setText("赞(" + String.valueOf(((ExtraInfo) albumList.get(pos)).getPraiseTimes()) + ")");
        }

        if (((ExtraInfo) albumList.get(pos)).getCommentTimes() == 0) {
            commentView.setText("评论");
        } else {
            commentView.setText("评论(" + String.valueOf(((ExtraInfo) albumList.get(pos)).getCommentTimes()) + ")");
        }

        currentIndex = pos;

        // A hasPraise of 1 means the current user has already liked this item.
        if (((ExtraInfo) albumList.get(pos)).getHasPraise() == 1) {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.pic_view_praise_selected_icon), null, null, null);
        } else {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.pic_view_praise_icon), null, null, null);
        }
    }

    public final void refresh() {
        // A null result leaves the current list, adapter and selection untouched.
        albumList = dataService.getAlbumItems(userId);

        if (albumList != null) {
            // The gallery gets an adapter on the reloaded list and stays on its position, or on the
            // new last item when that position is gone.
            int pos = Math.min(albumGallery.getSelectedItemPosition(), albumList.size() - 1);
            adapter = new GalleryAdapter(activity, albumList);
            albumGallery.setAdapter(adapter);

            // An empty list makes pos min(selection, -1) = -1, so no selection is attempted and
            // the dialog is closed instead.
            if (albumList.size() == 0) {
                if (dialog != null) {
                    dialog.cancel();
                }
            } else {
                albumGallery.setSelection(pos);
                updateIndicators(pos);
            }
        }
    }

    public final void showDialog() {
        // Inflated with a null parent; the dialog helper below receives the whole view.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_homeinfo_album, null);

        albumGallery = (HomeInfoGallery) view.findViewById(R.id.homeinfo_album_gallery);

        praiseView = (TextView) view.findViewById(R.id.homeinfo_album_praise);
        praiseView.setOnClickListener(this);//点赞
        
        commentView = (TextView) view.findViewById(R.id.homeinfo_album_comment);
        commentView.setOnClickListener(this);//评论
        deleteView = (TextView) view.findViewById(R.id.homeinfo_album_del);
        deleteView.setOnClickListener(this);
        numView = (TextView) view.findViewById(R.id.homeinfo_album_num);

        // INVISIBLE hides the delete button but keeps its space in the layout.
        if (!dataService.isSelf(userId)) {
            deleteView.setVisibility(View.INVISIBLE);
        }

        albumList = dataService.getAlbumItems(userId);

        // When no list is available nothing is shown and no listeners are attached.
        if (albumList != null) {
            adapter = new GalleryAdapter(activity, albumList);
            albumGallery.setAdapter(adapter);

            // Opens on the item whose fileId matches albumId, or on the first item when there is no
            // match.
            int temp = 0;
            // An empty list, or no fileId equal to albumId, leaves temp at 0.
            if (albumList != null && albumList.size() != 0) {
                for (int index = 0; index < albumList.size(); index++) {
                    if (((ExtraInfo) albumList.get(index)).getFileId().equals(albumId)) {
                        temp = index;
                        break;
                    }
                }
            }
            albumGallery.setSelection(temp);
            // The counter, like label and currentIndex are filled in when the gallery reports a
            // selection through this listener.
            albumGallery.setOnItemSelectedListener(new SelectionListener());
            albumGallery.setOnItemClickListener(new ItemClickListener());

            dialogFactory = new DialogHelper(activity);
            // The dialog takes the full width.
            dialog = dialogFactory.createCenterDialog(view, WindowManager.LayoutParams.MATCH_PARENT);

            dialog.show();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.homeinfo_album_praise:
        	//点赞的统计
        	 MtaStats.trackEvent(activity, "btn_album_dialog_praise");
            // A hasPraise of 0 sends a like and any other value sends an unlike; each callback keeps
            // the index captured now.
            if (((ExtraInfo) albumList.get(currentIndex)).getHasPraise() == 0) {
                // The index is captured now so the callback updates the item that was liked even
                // if the gallery moves before the reply.
                int index = currentIndex;
                ProgressDialogHelper.show(activity);

                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                params.put("albumid", ((ExtraInfo) albumList.get(index)).getFileId());
                PraiseCallback callback = new PraiseCallback(this, index);

                ApiRequest.request(activity, "/resource/mobile/praise_user_album.ngi", params, callback);
            } else {
                int index = currentIndex;

                ProgressDialogHelper.show(activity);

                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                params.put("albumid", ((ExtraInfo) albumList.get(index)).getFileId());
                CancelPraiseCallback callback = new CancelPraiseCallback(this, index);
                ApiRequest.request(activity, "/resource/mobile/cancel_praise_user_album.ngi", params, callback);
            }
            break;
        case R.id.homeinfo_album_comment:
        	MtaStats.trackEvent(activity, "btn_album_dialog_comment");
            Navigator.openAlbumComment(activity, userId, ((ExtraInfo)albumList.get(currentIndex)).getFileId());
            if (dialog != null) {
                dialog.cancel();
            }
            //有待退出标记时同时关闭当前界面
            if ( dataService.hasExceededLimit()) {
            	dataService.decHomeInfoPagerNum();
            	activity.finish();
            }
            break;
        case R.id.homeinfo_album_del:
            // Captured so the confirm listener deletes the picture shown when the button was
            // pressed; "取消" does nothing.
            int index = currentIndex;
            
            new AlertDialog.Builder(activity).setMessage("你确定要删除图片吗?").setPositiveButton("删除", new DeleteConfirmListener(this, index)).setNegativeButton("取消", new DeleteCancelListener(this)).show();
            break;
        }
    }

    /**
     * Keeps the counter, like state and currentIndex in step with the gallery.
     */
    private final class SelectionListener implements AdapterView.OnItemSelectedListener {
        private SelectionListener() {
        }

        @Override
        public final void onItemSelected(AdapterView parent, View v, int pos, long id) {
            updateIndicators(pos);
        }

        @Override
        public final void onNothingSelected(AdapterView parent) {
        }
    }

    /**
     * Tapping any picture closes the dialog.
     */
    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        private ItemClickListener() {
        }

        @Override
        public final void onItemClick(AdapterView parent, View v, int pos, long id) {
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }
}
