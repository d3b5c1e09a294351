/*
 * Dialog for buying a playlist with gold or sapphire. The constructor reads the playlist and both
 * cached balances through BaseManager; show builds the view, prices the playlist at price ×
 * promotion / 100 and enables buying only when the matching balance covers it. Buy starts
 * GoldExchangeTask or SapphireExchangeTask on a new thread; their results come back through
 * handler (an ExchangeHandler), which stores the new balance and forwards the data, including
 * position, to the caller's callbackHandler.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.PlayList;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 播放单兑换对话框
 *
 */
public final class ExchangePlaylistDialog {
    /**
     * Stays null when getPlaylist finds no entry for the id, and show() then returns without building
     * anything.
     */
    private PlayList playlist;

    /**
     * Package-private so ExchangeHandler can show toasts and write balances.
     */
    Activity activity;
    BaseManager preferences;

    private Dialog dialog;
    private DialogHelper dialogFactory;
    private View dialogView;

    private ImageView iconView;
    private ImageView priceIcon;
    private TextView nameView;
    private TextView priceView;
    private TextView tipView;
    private LinearLayout alertLayout;
    private ImageView closeButton;
    private Button buyButton;
    private Button rechargeButton;

    /**
     * Read once in the constructor and not updated after a purchase.
     */
    private int goldBalance;
    private int sapphireBalance;


    /**
     * Only copied into the result bundles by the exchange tasks.
     */
    int position;

    ContestApi exchangeService;
    /**
     * Caller's handler; it gets 12288 after a purchase and 12289 from updateCount.
     */
    Handler callbackHandler;

    /**
     * Handler() binds to the Looper of the thread constructing this dialog, so construction must
     * happen on a thread with a Looper.
     */
    Handler handler = new ExchangeHandler(this);

    private ExchangePlaylistDialog(Activity activity, Handler handler, String playlistId) {
        super();
        this.activity = activity;
        this.callbackHandler = handler;
        this.preferences = new BaseManager(activity);

        // Null here makes show return without building anything.
        playlist = preferences.getPlaylist(playlistId);
        goldBalance = preferences.getIntOrZero("GOLD");
        
        sapphireBalance = preferences.getIntOrZero("info_sapphire");

        exchangeService = new ContestApi(activity);
    }

    public ExchangePlaylistDialog(Activity activity, Handler handler2, String playlistId, int value) {
        this(activity, handler2, playlistId);
        position = value;
    }

    /**
     * Stores the balance returned with a refused purchase, as the success path does, and sends
     * 12289 to callbackHandler with the same bundle.
     */
    static void updateCount(ExchangePlaylistDialog exchangePlaylistDialog, Bundle data) {
        if (data.getInt("medium") == 2) {
            exchangePlaylistDialog.preferences.putIntPref("info_sapphire", data.getInt("sapphire"));
        } else {
            exchangePlaylistDialog.preferences.putIntPref("GOLD", data.getInt("gold"));
        }

        Message message = new Message();
        message.setData(data);
        message.what = 12289;
        exchangePlaylistDialog.callbackHandler.sendMessage(message);
    }

    /**
     * canBuy true hides the warning and enables buy; false shows the warning, greys out buy and
     * decides whether recharge is offered.
     */
    private void updateButtonState(boolean canBuy) {
        if (canBuy) {
            alertLayout.setVisibility(View.INVISIBLE);

            buyButton.setClickable(true);
            buyButton.setBackgroundResource(R.drawable.btn_bg_green_selector);
        } else {
            alertLayout.setVisibility(View.VISIBLE);

            buyButton.setClickable(false);
            buyButton.setBackgroundResource(R.drawable.btn_bg_disable);

            // Medium 1 hides the recharge button; every other medium shows it.
            if (playlist.getExchangeMedium() == 1) { // Gold
                rechargeButton.setVisibility(View.GONE);
            } else { // Sapphire
                rechargeButton.setVisibility(View.VISIBLE);
            }
        }

        // When the level is not enough the warning is hidden whatever canBuy was.
        if (!(preferences.isLevelEnough())) {
            this.alertLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void show() {
        if (playlist == null) {
            return; //ignore if data not ready
        }

        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_playlist, null);
        closeButton = (ImageView) dialogView.findViewById(R.id.dialog_exchange_playlist_btn_close);
        closeButton.setOnClickListener(new ButtonClickListener());
        buyButton = (Button) dialogView.findViewById(R.id.dialog_exchange_playlist_btn_buy);
        buyButton.setOnClickListener(new ButtonClickListener());
        alertLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_exchange_playlist_layout_alert);
        // Hidden until updateButtonState decides.
        alertLayout.setVisibility(View.INVISIBLE);
        rechargeButton = (Button) dialogView.findViewById(R.id.dialog_exchange_playlist_btn_recharge);
        rechargeButton.setOnClickListener(new ButtonClickListener());

        iconView = (ImageView) dialogView.findViewById(R.id.dialog_exchange_playlist_icon);
        nameView = (TextView) dialogView.findViewById(R.id.dialog_exchange_playlist_name);
        priceView = (TextView) dialogView.findViewById(R.id.dialog_exchange_playlist_price);
        priceIcon = (ImageView) dialogView.findViewById(R.id.dialog_exchange_playlist_price_icon);

        tipView = (TextView) dialogView.findViewById(R.id.dialog_exchange_playlist_txt_tip);

        // An image load failure is printed and ignored, so the dialog still opens.
        try {
            ImageHelper.loadSizedImage(activity, iconView, playlist.getImageUrl(), R.drawable.default_playlist_sqare, 250, 250);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nameView.setText(playlist.getName());
        // Integer math: price 100 and promotion 80 give 80; price 99 and promotion 50 give 49.
        priceView.setText(" × " + ((playlist.getPrice() * playlist.getPromotion()) / 100));

        // Exchange medium 2 is sapphire; every other medium is charged in gold.
        if (playlist.getExchangeMedium() == 2) { //蓝宝石
            priceIcon.setImageResource(R.drawable.icon_sapphire);
            tipView.setText("(" + activity.getString(R.string.left) + activity.getString(R.string.sapphire) + sapphireBalance + ")");
            updateButtonState(((playlist.getPrice() * playlist.getPromotion()) / 100) <= sapphireBalance);
        } else {
            updateButtonState(((playlist.getPrice() * playlist.getPromotion()) / 100) <= goldBalance);
            priceIcon.setImageResource(R.drawable.icon_gold);
            tipView.setText("(" + activity.getString(R.string.left) + activity.getString(R.string.gold) + goldBalance + ")");

        }

        // The tip text ends with ")", so length - 1 is that character's index.
        GeneralUtils.highlightFrom(tipView, tipView.getText().length() - 1);

        dialogFactory = new DialogHelper(activity);
        // Width wraps the content.
        dialog = dialogFactory.createCenterDialog(dialogView, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    /**
     * Cancels only while showing, so calling it twice or before show has no effect.
     */
    public final void dismiss() {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Shared by the close, buy and recharge buttons, told apart by view id.
     */
    private final class ButtonClickListener implements View.OnClickListener {
        private ButtonClickListener() {
        }

        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialog_exchange_playlist_btn_close:
                dismiss();
                break;

            case R.id.dialog_exchange_playlist_btn_buy:
                // Without a network only a toast is shown and the dialog stays open.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showShortToast((Context) activity, R.string.nw_exception);
                    break;
                }

                if (playlist.getExchangeMedium() == 2) { // Sapphire
                    // Checked again against the balances read at construction before any request
                    // is sent.
                    if (((playlist.getPrice() * playlist.getPromotion()) / 100) > sapphireBalance) {
                        ToastUtil.showShortToast((Context) activity, R.string.sapphire_not_enough);
                    } else {
                        String playlistId = playlist.getPlaylistId();
                        ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_buy);
                        // The request runs on a new thread; the task dismisses the progress dialog
                        // when it ends.
                        new Thread(new SapphireExchangeTask(ExchangePlaylistDialog.this, playlistId), "buyPlaylistBySapphire").start();
                    }
                } else { // Gold
                    if (((playlist.getPrice() * playlist.getPromotion()) / 100) > goldBalance) {
                        ToastUtil.showShortToast((Context) activity, R.string.gold_not_enough);
                    } else {
                        String playlistId = playlist.getPlaylistId();
                        ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_buy);
                        new Thread(new GoldExchangeTask(ExchangePlaylistDialog.this, playlistId), "exchangePlaylistThread").start();
                    }
                }
                break;

            case R.id.dialog_exchange_playlist_btn_recharge:
                // Closed before navigating to the recharge screen.
                dismiss();
                Navigator.openRecharge(activity);
                break;
            }
        }
    }
}
