/*
 * Shows the user's gold and sapphire balances above a list of shop items. On each resume it
 * refreshes the balances and, while loadState is 0, starts a sync through HomeManager with
 * updateHandler and shows the loading banner. The static helpers take the fragment as an argument,
 * so code holding a reference to it can switch the screen between the content and error states.
 * The loading flag is false while a load runs and true after a failure; only then does a tap on
 * the load layout retry. Taps on the currency texts need the login_flag preference to be set, and
 * otherwise open login.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.core.GoldPurchaseHelper;
import air.GSMobile.core.HomeManager;
import air.GSMobile.adapter.ShopAdapter;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainShopItemFragment extends Fragment implements View.OnClickListener {
	TextView goldText, sapphireText;
	ListView listView;
	ShopAdapter adapter;
	
	private LinearLayout contentLayout;
	private RelativeLayout loadLayout;
	LoadingBannerController loader;
	HomeManager dataManager;
	GoldPurchaseHelper goldPurchaser;
	private ExchangeItemDialog exchangeDialog;
	/**
	 * Set to true only by showLoadError and reset by reloadItems; it gates the retry tap.
	 */
	boolean loading = false;
	/**
	 * onResume reloads the items only while this is 0.
	 */
	int loadState = 0; 
	
	/**
	 * Built when the fragment is created and shared with the sync, the ShopAdapter and the
	 * exchange dialog, so each can post results back here.
	 */
	Handler updateHandler = new MainShopItemHandler(this);
	
	// Records a gold purchase, five units per count.
	static void recordGoldPurchase(MainShopItemFragment fragment, int count) {
		if (fragment.goldPurchaser == null) {
			fragment.goldPurchaser = new GoldPurchaseHelper(fragment.getActivity());
		}
		// For example, a count of 3 adds 15 under buy_gold.
		fragment.goldPurchaser.addExp("buy_gold", count * 5);
	}
	
	private void reloadItems() {
		// The sync request is started before the banner switches to loading, and the retry gate
		// closes until the next failure.
		dataManager.checkNetworkAndSync(updateHandler);
    	loader.showLoading();
    	loading = false;
	}
	
	static void showContent(MainShopItemFragment fragment) {
		fragment.loader.showContent();
	}
	
	// Fills the currency texts and binds the loaded items to the list.
	static void bindItems(MainShopItemFragment fragment) {
		// These click listeners are attached only here, so the currency texts ignore taps until
		// the first bind.
		fragment.goldText.setOnClickListener(fragment);
		fragment.sapphireText.setOnClickListener(fragment);
		// Values are shown as decimal text; for example 120 is displayed as "120".
		fragment.goldText.setText(String.valueOf(fragment.dataManager.getIntOrZero("GOLD")));
		fragment.sapphireText.setText(String.valueOf(fragment.dataManager.getIntOrZero("info_sapphire")));
		// A new adapter is built on every bind from both the shop item list and the user's item
		// list.
		fragment.adapter = new ShopAdapter(fragment.getActivity(), fragment.updateHandler,
				fragment.dataManager.getShopItems(), fragment.dataManager.getUserItems());
		fragment.listView.setAdapter(fragment.adapter);
		// setOverScrollMode is only available from API level 9.
		if (Build.VERSION.SDK_INT >= 9) {
			fragment.listView.setOverScrollMode(2);
		}
	}
	
	// Shows the error state; a click on the load layout then retries.
	static void showLoadError(MainShopItemFragment fragment) {
		fragment.loader.showLoadFailed();
		fragment.loading = true;
	}

	public final void refreshCurrency() {
		// The null checks matter because the parent calls this from its own onResume, which may
		// run before this fragment has created its manager or views.
		if(dataManager != null && goldText != null && sapphireText != null) {
			goldText.setText(String.valueOf(dataManager.getIntOrZero("GOLD")));
	        sapphireText.setText(String.valueOf(dataManager.getIntOrZero("info_sapphire")));
		}
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.banner_currency_txt_goldNum: // 金币
			// The flag defaults to false, so an unknown login state leads to the login screen.
			if(dataManager.getBoolPref("login_flag", false)) {
				exchangeDialog = new ExchangeItemDialog(getActivity(), updateHandler, "S005");
	    		exchangeDialog.show();
			} else {
				Navigator.startLogin(getActivity());
			}
			break;
		case R.id.banner_currency_txt_sapphireNum: // 宝石
			if(dataManager.getBoolPref("login_flag", false)) {
				Navigator.openRecharge(getActivity());
			} else {
				Navigator.startLogin(getActivity());
			}
			break;
		case R.id.main_shop_item_load_layout:
			// A tap does nothing while a load is running; it retries only after showLoadError.
			if(loading) {
				reloadItems();
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = new HomeManager(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView;
		rootView = inflater.inflate(R.layout.activity_main_shop_item, null);
		
		goldText = (TextView) rootView.findViewById(R.id.banner_currency_txt_goldNum);
		sapphireText = (TextView) rootView.findViewById(R.id.banner_currency_txt_sapphireNum);
		listView = (ListView) rootView.findViewById(R.id.main_shop_item_listview_item);
		
		contentLayout = (LinearLayout) rootView.findViewById(R.id.main_shop_item_layout_view);
		loadLayout = (RelativeLayout) rootView.findViewById(R.id.main_shop_item_load_layout);
    	// The controller switches between the content layout and the load layout, and this
    	// fragment handles taps on the load layout through the matching case in onClick.
    	loader = new LoadingBannerController(contentLayout, loadLayout, this);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        refreshCurrency();
        if(loadState == 0) {
        	reloadItems();
        }
    }
}
