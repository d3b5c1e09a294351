package air.GSMobile.share;

import air.GSMobile.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LoadingBannerController implements View.OnClickListener {

    public interface RetryListener{
        void onRetry();
    }
    private View contentView;

    private View bannerView;

    private RetryListener retryListener;
    private RelativeLayout loadingLayout;
    private TextView failText;
    private TextView tipsText;

    private View.OnClickListener retryClick = null;
    private boolean loadFailed = false;

    public LoadingBannerController(View cv, View bv,
                                   final RetryListener retryListener) {
        this.contentView = cv;
        this.bannerView = bv;
        this.retryListener = retryListener;
        this.initViews();

    }

    public LoadingBannerController(View cv, View bv, final View.OnClickListener retryClick) {
        this.contentView = cv;
        this.bannerView = bv;
        this.retryClick = retryClick;
        this.initViews();

    }

    private void initViews() {
        this.bannerView.setOnClickListener(this);
        this.loadingLayout = (RelativeLayout) this.bannerView.findViewById(R.id.banner_loading_layout);
        this.failText = (TextView) this.bannerView.findViewById(R.id.banner_loadfail_txt);
        if (null != retryClick) {
            bannerView.setOnClickListener(retryClick);
        }
        this.tipsText = (TextView) this.bannerView.findViewById(R.id.banner_loadtips_txt);
    }

    public void showLoading() {
        this.contentView.setVisibility(View.GONE);
        this.bannerView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.failText.setVisibility(View.GONE);
        this.tipsText.setVisibility(View.GONE);
        this.loadFailed = false;
    }

    public void showTipsText(final String tip) {
        this.showTips();
        this.tipsText.setText(tip);
    }

    public void showTipsTextWithIcon(final String tip, final Drawable icon) {
        this.showTips();
        this.tipsText.setText(tip);
        this.tipsText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public void showLoadFailed() {
        this.contentView.setVisibility(View.GONE);
        this.bannerView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
        this.failText.setVisibility(View.VISIBLE);
        this.tipsText.setVisibility(View.GONE);
        this.loadFailed = true;
    }

    public void showLoadFailText(final String errorTxt) {
        this.showLoadFailed();
        this.failText.setText(errorTxt);
    }

    public void showLoadFailTextWithIcon(final String errorTxt, final Drawable icon) {
        this.showLoadFailed();
        this.failText.setText(errorTxt);
        this.failText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }


    public void showTips() {
        this.contentView.setVisibility(View.GONE);
        this.bannerView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
        this.failText.setVisibility(View.GONE);
        this.tipsText.setVisibility(View.VISIBLE);
        this.loadFailed = false;
    }

    public void showContent() {
        this.contentView.setVisibility(View.VISIBLE);
        this.bannerView.setVisibility(View.GONE);
    }

    public void showNoNetwork() {

        this.showTips();
        this.tipsText.setText(R.string.no_network_tips);

    }

    @Override
    public void onClick(View v) {
        if ((this.retryListener != null) && (this.loadFailed)) {
            this.showLoading();
            this.retryListener.onRetry();
        }
    }
}
