/*
 * Shows the earn-coin screen and acts as the EarnCoinView that EarnCoinPresenterImpl drives
 * through showCoin, showList, handleAction and close. onCreate inflates the layout, finds the
 * views and wires the back layout and the header's button to one shared click listener, and only
 * then creates the presenter. The list header is built from a separate layout and attached before
 * any adapter arrives through showList.
 */
package air.GSMobile.earn;

import air.GSMobile.R;
import air.GSMobile.common.CgwBaseActivity;
import air.GSMobile.common.action.ActionHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.libs.action.ActionInfo;

public class EarnCoinActivity extends CgwBaseActivity implements EarnCoinView {
    private TextView coinText;
    private View headerView;
    private Button actionButton;
    private ListView listView;
    private LinearLayout backLayout;

    EarnCoinPresenter presenter;

    private View.OnClickListener clickListener = new EarnCoinClickListener(this);

    /** Opens the screen expecting a result (request code 1001). */
    public static void startForResult(Activity mContext) {
        mContext.startActivityForResult(new Intent(mContext, EarnCoinActivity.class), 1001);
    }


    /**
     * Plain launch with no request code, so the caller gets no activity result back.
     */
    public static void start(Activity mContext) {
        mContext.startActivity(new Intent(mContext, EarnCoinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_coin_activity);
        initViews();
        initListeners();

        // The presenter is created last, so every view field is already assigned when it begins
        // calling the view methods.
        presenter = new EarnCoinPresenterImpl(this);
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.activity_top_left_back_layout);
        // Inflated with no parent because the list becomes its parent in initListeners; the action
        // button lives inside this header, so it is looked up on headerView rather than on the
        // activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.earn_coin_header_view, null);
        actionButton = (Button) headerView.findViewById(R.id.authorize_button);
        coinText = (TextView) findViewById(R.id.title_coin_value);
        listView = (ListView) findViewById(R.id.list_view);
    }


    private void initListeners() {
        backLayout.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        // The header is added here, before showList sets an adapter; older Android versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
    }

    @Override
    public void handleAction(ActionInfo info) {
        ActionHelper.handle(this, info);
    }

    @Override
    public void showCoin(int coinValue) {
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        coinText.setText(String.valueOf(coinValue));
    }

    @Override
    public void showList(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }


    @Override
    public void close() {
        finish();
    }

    @Override
    public boolean isClosing() {
        // True while finishing or already destroyed, so the presenter can check it before touching
        // views.
        return isFinishing() || isDestroyedCompat();
    }

}
