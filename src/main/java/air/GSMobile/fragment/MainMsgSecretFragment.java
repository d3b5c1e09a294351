/*
 * Shows the private message conversation list as a pull-to-refresh list. It pages the list from
 * the direct message API and keeps a shared copy in the application object. loadMessages sends a
 * request with the current offset, and the callback object passes the page to onMessagesLoaded.
 * That method merges the page, updates the shared copy and the adapter, and decides whether more
 * pages may be pulled. Deletion works the same way through deleteChat and onDeleteSucceeded, which
 * also lower the stored unread count and notify the UnreadListener. onResume and a broadcast
 * receiver rebuild the list from the shared copy, and stateFlag tells the empty-state retry what
 * to do.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.homeinfo.HomInfoSecretMsgActivity;
import air.GSMobile.adapter.SecretMsgAdapter;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.HomeManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.model.Notice;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息首页、聊天
 * */
public class MainMsgSecretFragment extends Fragment implements View.OnClickListener{


	/**
	 * Wrapper that owns the refresh and load-more gestures; listView is its inner list, and both
	 * are set in onCreateView.
	 */
	PullToRefreshListView pullListView;
	ListView listView = null;
	
	/**
	 * Raw list of Notice objects. onResume and the receiver replace it with the application's
	 * shared list, so it is null after onResume when the application holds none; onMessagesLoaded
	 * then recreates it.
	 */
	List msgList = new ArrayList();
	SecretMsgAdapter adapter = null;
	/**
	 * Number of messages already loaded, sent as the request offset; 0 means the next result
	 * replaces the list instead of appending to it.
	 */
	int offset = 0;
	//页面状态（0：加载失败/未登录，1：无消息）
	int stateFlag = 0;
	//总消息数
	int totalCount = 0;
	
	
	/**
	 * Created in onCreate and used for the login flag and the stored unread count, so any method
	 * that reads preferences needs onCreate to have run.
	 */
	HomeManager homeManager;
	
	
	private RelativeLayout loadLayout;
	
	private ImageButton writeButton;
	
	private MsgReceiver mSecretMsgReceiver;
	
	/**
	 * Switches between the list and the empty or failed banner; it is created in onCreateView, so
	 * no load may start before the view exists.
	 */
	LoadingBannerController mLoadingBannerController;
	
	/**
	 * Receives the new total unread private message count after a conversation is deleted.
	 */
	public interface UnreadListener{
        public void onUnreadCountChanged(int unreadCount);
    }
    UnreadListener listener;
    
    /**
     * Static, so it is shared by all instances; it is set true when the first result is delivered,
     * and nothing in this class clears it.
     */
    public static boolean loaded = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.main_msg_secret_QQ:
        		// The tap is recorded before the network and login checks, so it counts taps
        		// rather than opened compose screens.
        		MtaStats.trackEvent(getActivity(), "btn_main_msg_write");
        		openWriteMessage();
        		break;
        	default:
        		break;
        }
    }
    
    /**
     * 聊天列表的刷新控制类
     * */
    private final class RefreshListener implements PullToRefreshBase.OnRefreshListener {

        @Override
        public void onRefresh() {
        	// An offline refresh ends the spinner at once and only shows a toast, leaving the
        	// current list and offset untouched.
        	if(!NetworkUtil.isNetworkAvailable(getActivity())) {
            	ToastUtil.showToast(MainMsgSecretFragment.this.getActivity(), R.string.no_network);
            	pullListView.onRefreshComplete();
            } 
        	else {
        		// A pull-down refresh restarts from the first page; onMessagesLoaded then clears
        		// the old items.
        		offset=0;
            	loadMessages();
            }
        }

        @Override
        public void onLoadMore() {
        	// Load-more keeps offset, so the request asks for the page after the items already
        	// shown.
        	loadMessages();
        }
    }
    
    
    /**
     * Requests one page of 20 conversations starting at offset; the result arrives asynchronously
     * through MainMsgSecretCallback.
     */
    protected final void loadMessages() {
    	if (!NetworkUtil.isNetworkAvailable(getActivity())) {
    		pullListView.onRefreshComplete();
    		// Offline on the first page, it shows the failed banner and sets stateFlag 0 so a tap
    		// retries; on a later page it only shows a toast.
    		if(offset == 0) {
    			stateFlag = 0;
                mLoadingBannerController.showLoadFailed();
            } else {
                ToastUtil.showToast(getActivity(), R.string.no_network);
            }
    		return;
        }
    	
    	// ensureLoggedIn has already shown the not-logged-in banner and set stateFlag, so
    	// returning is enough.
    	if (!ensureLoggedIn()) {
            return;
        }
    	
    	if (offset == 0) {
			// Only a first-page load shows the refreshing indicator.
			pullListView.setRefreshing();
		}
    	
    	MainMsgSecretCallback mCallback = new MainMsgSecretCallback(MainMsgSecretFragment.this);
        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("offset", String.valueOf(offset));
        parameters.put("num", "20");
        
        ApiRequest.request(getActivity(), "/mobile/direct_msg/index.ngi", parameters,mCallback);
	}
    
    /**
     * Called by the callback with one page; the items are converted with HomeManager.toNoticeList
     * and appended, or they replace the list when offset is 0.
     */
    void onMessagesLoaded(List list) {
    	loaded = true;
    	if (msgList == null) {
    		msgList = new ArrayList();
    	}
    	if (offset == 0) {
    		msgList.clear();
    	}
    	msgList.addAll(HomeManager.toNoticeList(list));
    	// Publishes the merged list so that onResume and the receiver can rebuild the view from
    	// it.
    	CgwApplication.getInstance().setSecretMsgs(msgList);
    	int size = msgList.size();
    	if (size == 0) {
    		stateFlag = 1;
    		mLoadingBannerController.showLoadFailTextWithIcon("暂无消息，向好友打个招呼吧！",getResources().getDrawable(R.drawable.icon_no_secret_msg));
    	} else {
    		mLoadingBannerController.showContent();
    		// offset becomes the loaded count: after a first page of 20 and a second of 20, offset
    		// is 40 and the next request starts there.
    		offset = size;
    		// The first non-empty result creates the adapter; later results reuse it with the new
    		// list.
    		if (adapter == null) {
    			adapter = new SecretMsgAdapter(getActivity(),msgList,new MsgItemListener());
    			listView.setAdapter(adapter);
    		} else {
    			adapter.setData(msgList);
    			adapter.notifyDataSetChanged();
    		}
    		// 还有未加载的消息且本次有返回时才允许上拉加载更多
    		if (offset < totalCount && (offset <= 0 || list.size() != 0)) {
    			// With totalCount 45 and 20 items loaded from a non-empty page, 20 < 45 holds and
    			// load-more stays on; with 45 of 45 loaded it is turned off.
    			pullListView.setPullToGetMoreEnabled(true);
    		} else {
    			pullListView.setPullToGetMoreEnabled(false);
    		}
    	}
    }
    
    /**
     * Deletes the whole conversation with userId on the server; position is the row to drop once
     * the callback reports success.
     */
    void deleteChat(String userId, int position) {
    	if (!NetworkUtil.isNetworkAvailable(getActivity())) {
    		ToastUtil.showToast(getActivity(), R.string.no_network);
    	} else {
    		ProgressDialogHelper.show(getActivity());
    		MainMsgSecretDeleteCallback mCallback = new MainMsgSecretDeleteCallback(MainMsgSecretFragment.this, position);
    		Map<String, String> parameters = new HashMap<String, String>();
    		parameters.put("userid", userId);
    		ApiRequest.request(getActivity(), "/mobile/direct_msg/del.ngi", parameters,mCallback);
    	}
    }
    
    /**
     * Removes the row locally and lowers the stored unread total by that conversation's unread
     * count.
     */
    void onDeleteSucceeded(int position) {
    	ToastUtil.showToast(getActivity(), R.string.del_succ);
    	// Read before the removal, since the Notice is no longer in the list afterwards.
    	int unread = ((Notice) msgList.get(position)).getCount();
    	msgList.remove(position);
    	adapter.notifyDataSetChanged();
    	CgwApplication.getInstance().setSecretMsgs(msgList);
    	int total = homeManager.getIntPref("msg_private_cnt", 0);
    	int remaining;
    	// Clamps at zero: a stored total of 3 and an unread count of 5 gives 0, while 7 and 2
    	// gives 5.
    	if (total > unread) {
    		remaining = total - unread;
    	} else {
    		remaining = 0;
    	}
    	homeManager.putPref("msg_private_cnt", Integer.valueOf(remaining));
    	// listener is optional and is only set through setListener.
    	if (listener != null) {
    		listener.onUnreadCountChanged(remaining);
    	}
    	if (msgList.size() == 0) {
    		stateFlag = 1;
    		mLoadingBannerController.showLoadFailTextWithIcon("暂无消息，向好友打个招呼吧！",getResources().getDrawable(R.drawable.icon_no_secret_msg));
    	} else {
    		mLoadingBannerController.showContent();
    	}
    }
    
    
    /**
     * On each broadcast with the action registered in onActivityCreated, rebuilds the list from
     * the application's shared copy.
     */
    private final class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Skips the update while the chat screen is visible, and also before the first adapter
        	// exists.
        	if(!HomInfoSecretMsgActivity.isVisible && msgList!=null && adapter!=null){
        		msgList = CgwApplication.getInstance().getSecretMsgs();
        		// Sorts by the Notice natural ordering, as onResume does, so both paths show the
        		// same order.
        		Collections.sort(msgList);
        		adapter = new SecretMsgAdapter(getActivity(),msgList,new MsgItemListener());
        		listView.setAdapter(adapter);
        		mLoadingBannerController.showContent();
        	}
        }
    }
    
    /**
     * 聊天列表每一项点击控制类
     * */
    private final class MsgItemListener implements SecretMsgAdapter.SecretMsgListener {

        @Override
        public void onItemClick(int position) {

        	// Opening a chat needs login; without it, a toast is shown and the login screen is
        	// started.
        	if (!homeManager.getBoolPref("login_flag", false)) {
                 ToastUtil.showToastText(MainMsgSecretFragment.this.getActivity(), "使用QQ登录后才可私信");
                 Navigator.startLogin(getActivity());
                 return;
             }
        	Notice notice = (Notice) msgList.get(position);
            Navigator.openSecretMsgWithFlag(getActivity(), notice.getUserId(), notice.getUserIcon(),
                    notice.getUserName(),notice.getSex());
            
            // Clears this row's unread badge locally only; the stored unread total is not changed
            // here.
            if (notice.getCount() > 0) {
                notice.setCount(0);
                adapter.notifyDataSetChanged();
            }
        }

		@Override
		public void onItemLongClick(final int position) {
			 // Deletion is confirmed first; the confirm listener is given the row's user id and
			 // position.
			 new AlertDialog.Builder(MainMsgSecretFragment.this
	 					.getActivity())
	 		.setTitle("提示")
	 		.setMessage("确定要删除聊天记录吗？")
	 		.setPositiveButton(
	 				R.string.sure,
	 				new MainMsgSecretConfirmListener(MainMsgSecretFragment.this,((Notice) msgList.get(position)).getUserId(),position))
	        .setNegativeButton(R.string.cancel,new MainMsgSecretCancelListener(MainMsgSecretFragment.this))
	 		.show();
		}

		@Override
		public void onIconClick(int position) {
			Navigator.openHomeInfo(getActivity(), ((Notice) msgList.get(position)).getUserId());
		}
     
    }
    
    public final void setListener(UnreadListener listener){
        this.listener=listener;
    }
    
    
    /**
     * True until onCreateView has run, so callers can avoid touching the list before it exists.
     */
    public final boolean isListUninitialized() {
        return listView == null;
    }
   
    

	/**
	 * When the login flag is off, shows the tap-to-refresh banner, sets stateFlag 0 and returns
	 * false, so a later tap on the banner goes to the login path in onRetry.
	 */
	private boolean ensureLoggedIn() {
        if (!homeManager.getBoolPref("login_flag", false)) {
        	mLoadingBannerController.showLoadFailText("暂无私信，点击刷新");
            stateFlag = 0;
            return false;
        }
        return true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle extras) {
		
		
		View root = inflater.inflate(R.layout.activity_main_msg_secret, null);
		writeButton = (ImageButton) root.findViewById(R.id.main_msg_secret_QQ);
		writeButton.setOnClickListener(this);

		//底层listview
		pullListView = (PullToRefreshListView) root.findViewById(R.id.main_msg_secret_listview);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new RefreshListener());

		// Banner area that the controller shows in place of the list when it is empty or loading
		// fails.
		loadLayout = (RelativeLayout) root.findViewById(R.id.main_msg_secret_load_layout);
		//布局控制
		mLoadingBannerController = new LoadingBannerController(pullListView,loadLayout,new EmptyStateListener());
		
		return root;

	}
    
    
    private final class EmptyStateListener implements LoadingBannerController.RetryListener {

        @Override
        public void onRetry() {
            // stateFlag 0 means loading failed or the user is not logged in, so the tap retries or
            // asks for login; 1 means there are no messages, so the tap opens a new message.
            switch (stateFlag) {
                case 0:
                	// ensureLoggedIn repaints the banner before the extra login prompt is shown.
                	if (!ensureLoggedIn()) {
                		ToastUtil.showToastText(MainMsgSecretFragment.this.getActivity(), "使用QQ登录后才可查看私信");
                        Navigator.startLogin(getActivity());
                    } else {
                    	offset=0;
    	            	loadMessages();
                    }
                	break;
                case 1:
                	openWriteMessage();
                	break;
                default:
                	break;
            }
        }
    }
    
    /**
     * Checks the network first, then login, before it opens the compose screen.
     */
    private void openWriteMessage(){
    	if (!NetworkUtil.isNetworkAvailable(getActivity())) {
        	ToastUtil.showToast(MainMsgSecretFragment.this.getActivity(), R.string.no_network);
        	return;
        } 
    	if (!homeManager.getBoolPref("login_flag", false)) {
    		ToastUtil.showToastText(MainMsgSecretFragment.this.getActivity(), "请先登录");
            Navigator.startLogin(getActivity());
            return ;
        }
    	Navigator.openWriteMessage(getActivity());
    }
    

    @Override
    public void onResume() {
        super.onResume();
        // The application's shared list takes precedence over whatever this fragment held, so a
        // list changed elsewhere shows when the user returns.
        msgList = CgwApplication.getInstance().getSecretMsgs();
        if(msgList!=null) {
        	new StringBuilder("secretMsgList..............size:").append(msgList.size());
        	if(msgList.size() == 0){
        		stateFlag=1;
        		mLoadingBannerController.showLoadFailTextWithIcon("暂无消息，向好友打个招呼吧！",getResources().getDrawable(R.drawable.icon_no_secret_msg));
        	}else{
        		mLoadingBannerController.showContent();
        		 Collections.sort(msgList);
        		 adapter = new SecretMsgAdapter(getActivity(),msgList,new MsgItemListener());
        		 listView.setAdapter(adapter);
        	}
            	
        }else{
        	// With no shared list, a fresh first-page load runs only when the view exists and the
        	// user is logged in.
        	if (null != listView && ensureLoggedIn()) {
        		offset=0;
 	            loadMessages();
        	}
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any login check, since every preference read in this class goes through
        // homeManager.
        homeManager = new HomeManager(getActivity());
    }
    
    
    
    @Override
    public void onPause() {
        super.onPause();
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
        	// Unregisters only a receiver that was registered; any exception from unregistering is
        	// printed and ignored, so destruction goes on.
        	if(mSecretMsgReceiver!=null)
        		getActivity().unregisterReceiver(mSecretMsgReceiver);
        }
        catch(Exception e)
        {
        e.printStackTrace();
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSecretMsgReceiver = new MsgReceiver();
        // Broadcasts with this action reach the receiver until onDestroy unregisters it.
        IntentFilter secretMsgFilter = new IntentFilter("air.GSMobile.xmpp");
        getActivity().registerReceiver(mSecretMsgReceiver, secretMsgFilter);
    }
}
