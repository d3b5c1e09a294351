/*
 * Presents a bottom share sheet with four possible entries (weixin, timeline, qq and qzone) plus a
 * cancel button. Only the entries whose codes appear in the first two arguments of show() are
 * visible. The qq and qzone entries call SocialShareUtil with the title, image URL and summary.
 * The weixin and timeline entries call share() with scene 0 or 1. share() sends a webpage unless
 * setMusic was called; in that case it sends music with either a resource thumbnail or the
 * thumbnail URL from the second constructor. Every share path checks connectivity first and shows
 * a toast instead of sharing when offline. replaceSinger and replaceSongName are static helpers
 * that fill placeholders in share text.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.model.NotifyInfo;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.share.WeChatShare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/** 分享对话框
 *
 */
public final class ShareDialog implements View.OnClickListener {
    /**
     * Package-visible because ShareQqListener reads activity and handler from its owning dialog.
     */
    Activity activity;
    Handler handler;

    /**
     * 0 selects the webpage share in share(); setMusic switches it to 1 for the music share.
     */
    private int useMusicData = 0;

    private Dialog dialog;
    private String title = "title";
    private String msg = "msg";
    private String summary = "summary";

    private String imgUrl = "imgUrl";
    private String musicDataUrl = "musicDataUrl";
    private String musicUrl = "musicUrl";

    /**
     * Used as the image resource id for webpage shares, and as the thumbnail argument for music
     * shares when musicUrlOverride is empty. The second constructor leaves it at 0.
     */
    private int flags = 0;
    /**
     * An empty value selects shareMusicWithResource; anything else is passed as the thumbnail URL
     * to shareMusicWithThumbUrl.
     */
    private String musicUrlOverride = "";

    /**
     * Built with this dialog as owner, so its completion handling can reach the activity and
     * handler.
     */
    private com.tencent.tauth.b qqListener = new ShareQqListener(this);

    private Button cancelButton;

    private LinearLayout qqLayout;

    private LinearLayout qzoneLayout;

    private LinearLayout timelineLayout;
    private LinearLayout weixinLayout;

    private View view;

    public ShareDialog(Activity activity, Handler handler, String title, String msg, String summary,
            String imgUrl, int flags) {
        this.activity = activity;
        this.handler = handler;

        this.title = title;
        this.msg = msg;
        this.summary = summary;
        this.imgUrl = imgUrl;

        this.flags = flags;

        // Both constructors start in webpage mode; only setMusic changes it.
        this.useMusicData = 0;
    }


    public ShareDialog(Activity activity, Handler handler, String title, String msg, String summary,
            String imgUrl, String musicUrl) {
        this.activity = activity;
        this.handler = handler;

        this.title = title;
        this.msg = msg;
        this.summary = summary;
        this.imgUrl = imgUrl;

        // The musicUrl parameter becomes the thumbnail override, not the musicUrl field, which
        // keeps its default until setMusic.
        this.musicUrlOverride = musicUrl;

        this.useMusicData = 0;
    }

    private void dismiss() {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * target is the scene value: onClick passes 0 for the weixin entry and 1 for the timeline
     * entry.
     */
    private void share(int target) {

        if (!NetworkUtil.isNetworkAvailable(activity)) {

            ToastUtil.showShortToast((Context) activity, R.string.nw_exception);

            return;

        }

        // 分享
        dismiss();

        // The webpage share sends the title, the summary and flags as the image resource.
        if (this.useMusicData == 0) {
            NotifyInfo notifyInfo = new NotifyInfo();
            notifyInfo.setScene(target);
            notifyInfo.setTitle(this.title);
            notifyInfo.setDescription(this.summary);
            notifyInfo.setImgResId(this.flags);

            WeChatShare.shareWebpage(activity, notifyInfo);
        } else {
            // For example, the first constructor followed by setMusic takes the resource branch,
            // while the second constructor with a non-empty URL takes the thumbnail-URL branch.
            if ("".equals(this.musicUrlOverride)) {
                WeChatShare.shareMusicWithResource(activity, target, musicDataUrl, this.title, summary, musicUrl,
                        this.flags);
            } else {
                WeChatShare.shareMusicWithThumbUrl(activity, target, musicDataUrl, this.title, summary, musicUrl,
                        musicUrlOverride);
            }
        }
    }

    /**
     * A null text is returned unchanged, and a null singer leaves the placeholder in place.
     * Otherwise every occurrence is replaced; for example, "{song_singer} live" with "Ann" becomes
     * "Ann live".
     */
    public static String replaceSinger(String text, String singer) {

        if (text == null) {
            return text;
        }
        if (text.contains("{song_singer}") && singer != null) {

            text = text.replace("{song_singer}", singer);

        }
        return text;
    }

    /**
     * Works like replaceSinger but for the "{song_name}" placeholder: a null text or song leaves
     * the input as it was.
     */
    public static String replaceSongName(String text, String song) {
        if (text == null) {
            return text;
        }
        if (text.contains("{song_name}") && song != null) {

            text = text.replace("{song_name}", song);

        }
        return text;
    }

    /**
     * Must be called before the user picks the weixin or timeline entry for a music share to
     * happen. Nothing switches the dialog back to webpage mode.
     */
    public void setMusic(String musicDataUrl, String musicUrl) {
        this.musicDataUrl = musicDataUrl;
        this.musicUrl = musicUrl;

        this.useMusicData = 1;
    }

    /**
     * Reads exactly shareTargets[0] and [1], so fewer than two values throw
     * ArrayIndexOutOfBoundsException and any further values are ignored.
     */
    public void show(int... shareTargets) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        view = inflater.inflate(R.layout.dialog_share, null);

        weixinLayout = (LinearLayout) view.findViewById(R.id.dialog_share_layout_weixin);
        weixinLayout.setOnClickListener(this);
        // Every entry starts hidden so that only the requested targets appear.
        weixinLayout.setVisibility(View.GONE);
        timelineLayout = (LinearLayout) view.findViewById(R.id.dialog_share_layout_timeline);
        timelineLayout.setOnClickListener(this);
        timelineLayout.setVisibility(View.GONE);
        qzoneLayout = (LinearLayout) view.findViewById(R.id.dialog_share_layout_qzone);
        qzoneLayout.setOnClickListener(this);
        qzoneLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) view.findViewById(R.id.dialog_share_layout_qq);
        qqLayout.setOnClickListener(this);
        qqLayout.setVisibility(View.GONE);

        cancelButton = (Button) view.findViewById(R.id.dialog_share_btn_cancel);

        cancelButton.setOnClickListener(this);

        // Show the entries for the first two requested targets
        for (int i = 0; i < 2; i++) {
            // The codes map as follows: 257 shows qq, 258 qzone, 259 weixin and 260 timeline;
            // unknown codes show nothing. For example, show(259, 260) shows the weixin and
            // timeline entries only.
            switch (shareTargets[i]) {
            case 260:
                timelineLayout.setVisibility(View.VISIBLE);
                break;
            case 259:
                weixinLayout.setVisibility(View.VISIBLE);
                break;
            case 257:
                qqLayout.setVisibility(View.VISIBLE);
                break;
            case 258:
                qzoneLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }

        }

        // Builds a full-width sheet anchored to the bottom, wrapped to its content height, with
        // 50% dimming behind it. A touch outside cancels it.
        Dialog diag = new Dialog(activity, R.style.customDialog);
        diag.setContentView(view);
        Window window = diag.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.dialogAnimation);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        diag.setCanceledOnTouchOutside(true);

        dialog = diag;

        dialog.show();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

        case R.id.dialog_share_btn_cancel:
            dismiss();
            break;

        case R.id.dialog_share_layout_qq: {
            // The qq and qzone entries repeat the connectivity check themselves because they do
            // not go through share().
            if (!NetworkUtil.isNetworkAvailable(this.activity)) {

                ToastUtil.showShortToast((Context) this.activity, R.string.nw_exception);
                return;
            }

            dismiss();

            SocialShareUtil.shareNews(this.activity, this.title, this.imgUrl, this.summary);
        }
            break;

        case R.id.dialog_share_layout_qzone: {
            if (!NetworkUtil.isNetworkAvailable(this.activity)) {

                ToastUtil.showShortToast((Context) this.activity, R.string.nw_exception);
                return;
            }

            dismiss();

            SocialShareUtil.shareToQzoneNews(this.activity, this.title, this.imgUrl, this.summary);
        }
            break;

        case R.id.dialog_share_layout_weixin: {
            // Scene 0 is passed to share() for the weixin entry.
            share(0);
        }
            break;

        case R.id.dialog_share_layout_timeline: {
            // Scene 1 is passed to share() for the timeline entry.
            share(1);
        }
            break;

        default:
            break;
        }

    }
}
