/*
 * Runs the prop exchange screen as the ExchangeView that ExchangePresenterImpl drives. The
 * presenter pushes loading, empty and error states into a StatusView that wraps the empty-view
 * container. It also installs the list adapter, sets the coin count, shows or hides the exchanging
 * dialog and asks for navigation. onCreate works in a fixed order: layout, view lookup, status
 * view setup, listeners, then the presenter. initStatusView needs emptyView and bindListeners
 * needs contentLayout and iconView, so each step depends on findViews having run first. Any result
 * returned to this screen makes the presenter refresh.
 */
package air.GSMobile.prop;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.dialog.ExchangeDialog;
import air.GSMobile.common.view.StatusView;
import air.GSMobile.earn.EarnCoinActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PropExchangeActivity extends CgwBaseActivity implements ExchangeView {

    private LinearLayout contentLayout;
    private ListView listView;
    private ImageView iconView;
    private View emptyView;
    private TextView coinText;
    private StatusView statusView;
    /**
     * One listener instance serves both the content layout and the coin icon. It is built in the
     * field initializer, before onCreate has found any views.
     */
    private View.OnClickListener clickListener = new ExchangeClickListener(this);

    ExchangePresenter exchangePresenter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PropExchangeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prop_exchange);
        findViews();
        initStatusView();
        bindListeners();
        // Created only after all view fields are assigned, so any ExchangeView call it makes finds
        // them in place.
        exchangePresenter = new ExchangePresenterImpl(this);
    }

    private void findViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        iconView = (ImageView) findViewById(R.id.earn_coin_icon);
        coinText = (TextView) findViewById(R.id.tv_coin);
        listView = (ListView) findViewById(R.id.lv_list);
        emptyView = findViewById(R.id.empty_view_container);
    }

    private void initStatusView() {
        statusView = new StatusView(emptyView);
        statusView.setErrorText("道具商城正在补货中，再试一下吧~");
        statusView.setEmptyText("道具还在准备中，稍后再来试试吧~");
        // Retry is handled by ExchangeRetryListener, which receives this activity.
        statusView.setOnRetryListener(new ExchangeRetryListener(this));
    }

    private void bindListeners() {
        contentLayout.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void hideLoading() {
        statusView.hideLoading();
    }

    @Override
    public void showEmptyView() {
        statusView.showEmpty();
    }

    @Override
    public void hideEmptyView() {
        statusView.hideEmpty();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void openEarnCoin() {
        EarnCoinActivity.start(this);
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * True both while the activity is finishing and once isPageDestroyed reports destruction.
     * Callers can check it before touching views.
     */
    @Override
    public boolean isPageClosed() {
        return isFinishing() || isPageDestroyed();
    }

    @Override
    public void setCoinCount(int coin) {
        // Converted to a String because TextView.setText(int) would treat the number as a string
        // resource id. For example, 120 coins shows as "120".
        coinText.setText(String.valueOf(coin));
    }

    @Override
    public void showExchangingDialog() {
        ExchangeDialog.show(this, "正在兑换...");
    }

    @Override
    public void hideExchangingDialog() {
        // The dismiss call takes no activity, so it acts on whatever dialog ExchangeDialog is
        // currently tracking.
        ExchangeDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on every returning result, whatever the requestCode or resultCode.
        exchangePresenter.refresh();
    }
}
