package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.adapter.PraiseMsgAdapter;
import air.GSMobile.core.BaseManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows praise messages in pages of 20, with pull down to reload from the start and pull up to
 * load more; loaded pages are cached in the application.
 */
public class MainMsgPraiseFragment extends Fragment{
	
	
	/**
	 * 刷新状态
	 * 
	 */
	private static final class StateRetryListener implements LoadingBannerController.RetryListener {
		private MainMsgPraiseFragment that;
		private StateRetryListener(MainMsgPraiseFragment fragment){
			that = fragment;
		}	
		@Override
		public final void onRetry() {
			// Without a login the user is sent to the login screen instead of retrying.
			if (!that.checkLogin()){
				ToastUtil.showToastText(that.getActivity(), "使用QQ登陆后才能查看点赞");
				Navigator.startLogin(that.getActivity());
				return;
			}else{
				that.offset = 0;
				that.loadPage();
			}
		}
	}

	/**
	 * 下拉刷新触发该方法
	 * 
	 */
	private static final class RefreshListener implements PullToRefreshBase.OnRefreshListener {
		private MainMsgPraiseFragment that;
		private RefreshListener(MainMsgPraiseFragment fragment){
			that = fragment;
		}
		
		@Override
		public final void onRefresh() {
			if (!NetworkUtil.isNetworkAvailable(that.getActivity())){
				ToastUtil.showToast(that.getActivity(), R.string.no_network);
				that.refreshView.onRefreshComplete();
				return;
			}
			that.offset = 0;
			that.loadPage();
		}
		@Override
		public final void onLoadMore() {
			that.loadPage();
		}
	}
	
	/**
	 * 检查用户是否登陆
	 */
	private boolean checkLogin(){
		if (!userPrefs.getBoolPref("login_flag", false)){
			stateView.showLoadFailText("暂无点赞，点击刷新");
			return false;
		}
		return true;
	}

	PullToRefreshListView refreshView;
	LoadingBannerController stateView;
	ListView listView = null;
	List items = new ArrayList();
	PraiseMsgAdapter adapter = null;
	private RelativeLayout loadLayout;
	int offset = 0;
	int totalCount = 0;

	private BaseManager userPrefs;

	public static boolean loaded = false;

	public MainMsgPraiseFragment() {
		
	}

	// Merges a loaded page into the list, caches it and updates the view and the pull-up state
	static void onMessagesLoaded(MainMsgPraiseFragment fragment, List list){
		loaded = true;
		if (fragment.items == null){
			fragment.items = new ArrayList();
		}
		if (fragment.offset == 0){
			fragment.items.clear();
		}
		fragment.items.addAll(list);
		CgwApplication.getInstance().setPraiseMsgs(fragment.items);
		int size = fragment.items.size();
		if (size == 0){
			fragment.stateView.showTipsTextWithIcon("暂无消息，去上传更多靓照吧！", fragment.getResources().getDrawable(
					R.drawable.icon_no_secret_msg));
		}else{
			fragment.stateView.showContent();
			// A fresh load always gets a new adapter; later pages only notify the existing one.
			if (fragment.adapter != null && fragment.offset != 0){
				fragment.adapter.notifyDataSetChanged();
			}else{
				fragment.adapter = new PraiseMsgAdapter(fragment.getActivity(), fragment.items);
				fragment.listView.setAdapter(fragment.adapter);
			}
			fragment.offset = size;
			// Loading more stays enabled only while fewer than totalCount items are held and the
			// last page was not empty, so an empty page stops paging.
			if (fragment.offset < fragment.totalCount && (fragment.offset <= 0 || list.size() != 0)){
				fragment.refreshView.setPullToGetMoreEnabled(true);
			}else{
				fragment.refreshView.setPullToGetMoreEnabled(false);
			}
		}
	}

	static void resetOffset(MainMsgPraiseFragment fragment){
		fragment.offset = 0;
	}
	
	public final void refresh(){
		if (listView != null){
			if (checkLogin()){
				offset = 0;
				this.loadPage();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	

	
	/**
	 * With no network, a first page shows the failed state while a later page only shows a toast;
	 * offset is left unchanged.
	 */
	protected final void loadPage(){
		if (!NetworkUtil.isNetworkAvailable(getActivity())){
			refreshView.onRefreshComplete();
			if (offset == 0){
				stateView.showLoadFailed();
			}else{
				ToastUtil.showToast(getActivity(), R.string.no_network);
			}
			return;
		}
		if (checkLogin()){
			if (offset == 0){
				refreshView.setRefreshing();
			}
			MainMsgPraiseCallback callback = new MainMsgPraiseCallback(this);
			HashMap params = new HashMap();
			params.put("offset", String.valueOf(offset));
			// Page size 20; offset counts items already held, not pages.
			params.put("num", "20");
			ApiRequest.request(getActivity(), "/msg/praise.ngi", params, callback);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPrefs = new BaseManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_msg_reply, null);
		refreshView = ((PullToRefreshListView) view.findViewById(R.id.main_msg_reply_listview));
		listView = refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(new RefreshListener(this));
		loadLayout = (RelativeLayout) view.findViewById(R.id.main_msg_reply_load_layout);
		stateView = new LoadingBannerController(refreshView, loadLayout, new StateRetryListener(this));
		return view;
	}

	

	@Override
	public void onResume() {
		super.onResume();
		// Shows the application cache again on resume; when the cache is null the current view is
		// left unchanged.
		items = CgwApplication.getInstance().getPraiseMsgs();
		if (items != null){
			if (items.size() == 0){
				stateView.showTipsTextWithIcon("暂无消息，去上传更多靓照吧！", getResources().getDrawable(
						R.drawable.icon_no_secret_msg));
				return;
			}else{
				stateView.showContent();
				adapter = new PraiseMsgAdapter(getActivity(), items);
				listView.setAdapter(adapter);
			}
		}
	}
}
