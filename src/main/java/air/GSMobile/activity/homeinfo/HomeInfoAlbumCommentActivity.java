/*
 * Shows one album photo with its owner, praise (like) state and a paged comment list, and lets the
 * user praise or unpraise, comment, reply, view the full image and delete the photo or a comment.
 * onCreate runs onRefresh to read the intent extras, then initViews and initListeners to build the
 * title bar and list header, then onRelease to request the album info. Request callbacks are built
 * with this activity, and the package-level methods such as showAlbumInfo, onCommentsLoaded and
 * onCommentSent are the points where album, comment and send results reach the screen. The shared
 * state they work on is albumInfo, commentList with its adapter, the paging offset and the reply
 * fields.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.adapter.HomeInfoCommentAdapter;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.dialog.ImageInfoDialog;
import air.GSMobile.dialog.LoadFailDialog;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.model.MediaInfo;
import air.GSMobile.model.TimedEntry;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 照片评论
 */
public class HomeInfoAlbumCommentActivity extends ObrabexBaseActivity {
	
	/**
	 * Filled from the intent in onRefresh and sent as request parameters; ownerId goes out as
	 * "ownerid" and also as "userid" in the praise requests.
	 */
	String ownerId="";
	String albumId="";
	private String fromSource = "";
	
	/**
	 * 1 means the current user has already praised the photo; copied from albumInfo in
	 * updatePraiseButton and used by onClick to choose between the cancel and praise requests.
	 */
	private int praiseStatus=0;           //点赞状态
	/**
	 * Set in updatePraiseButton; zero hides the praiser row in updatePraiserList.
	 */
	int praiseCount=0;              //点赞数量
	int commentCount=0;             //评论数量
	
	/**
	 * Praiser names joined by "、", the separator removeSelfFromPraisers looks for.
	 */
	String praiserNames="";
	
	/**
	 * Holds TimedEntry items and is the same list the adapter shows, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	List commentList=new ArrayList();
	/**
	 * Null until the album info arrives; showAlbumInfo, the update methods and the photo click all
	 * dereference it.
	 */
	MediaInfo albumInfo=null;//相册信息
	
	HomeInfoCommentAdapter commentAdapter;
	
	/**
	 * Created in onCreate with the activity handler; its pager count is raised in onCreate and
	 * lowered in onBackKey.
	 */
	HomeManager2 dataManager=null;
	
	/**
	 * Reply mode: a non-null replyTarget replies to that comment, a non-empty replyId with no
	 * target replies to the photo owner, and both empty posts a plain comment.
	 */
	TimedEntry replyTarget=null;
	String replyId="";
	
	/**
	 * Zero until the first successful send; drives the ten-second throttle in onClick.
	 */
	long lastCommentTime=0;
	/**
	 * Count of comments loaded so far, sent as the paging offset; zero means the next load is the
	 * first page.
	 */
	int offset=0;
	
	
	//相片
	ImageView photoView;
	//名字
	TextView nameView;
	//头像
	ImageView avatarView;
	//时间
	TextView timeView;
	//删除按钮
	TextView deleteView;
	//点赞人列表
	private RelativeLayout praiseLayout;
	private TextView praiseNameView;
	//点赞按钮
	private TextView praiseButton;
	//评论数量按钮
	private TextView commentButton;
	//提交按钮
	private ImageButton submitButton;
	//评论输入框
	EditText inputEdit;
	
	//评论列表加载
	RelativeLayout loadLayout;
	TextView loadTipsView;
	
	//touch list
	PullToRefreshListView pullListView;
	/**
	 * The inner list of pullListView; the header view sits at position 0, so comment rows start at
	 * position 1.
	 */
	ListView listView;
	
	/**
	 * Created on first use in showErrorPage and reused afterwards.
	 */
	private LoadFailDialog errorPage = null;
	
	@Override
	protected final void initViews() {
		super.initViews();
		
		TextView titleText = (TextView)this.findViewById(R.id.banner_title_text);
		titleText.setText(R.string.detail);
		
		ImageButton leftButton = (ImageButton)this.findViewById(R.id.banner_title_btn_left);
		leftButton.setOnClickListener(this);
		leftButton.setImageResource(R.drawable.title_icon_back);
		
		View rightButton = this.findViewById(R.id.banner_title_btn_right);
		rightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void initData() {
		super.initData();
	}
	
	@SuppressLint("InflateParams") 
	@Override
	protected final void initListeners() {
		super.initListeners();
		LayoutInflater inflater=getLayoutInflater();
		View headerView=inflater.inflate(R.layout.activity_homeinfo_album_comment_listheaderview,null);
		
		avatarView=(ImageView)headerView.findViewById(R.id.homeinfo_album_comment_icon);
		avatarView.setOnClickListener(this);
		
		nameView=(TextView)headerView.findViewById(R.id.homeinfo_album_comment_name);
		nameView.setOnClickListener(this);
		
		timeView=(TextView)headerView.findViewById(R.id.homeinfo_album_comment_time);
		
		photoView=(ImageView)headerView.findViewById(R.id.homeinfo_album_comment_photo);
		photoView.setOnClickListener(this);
		
		deleteView=(TextView)headerView.findViewById(R.id.homeinfo_album_comment_destory);
		deleteView.setOnClickListener(this);
		
		
		praiseNameView=(TextView)headerView.findViewById(R.id.homeinfo_album_comment_praise_name);
		
		praiseLayout=(RelativeLayout)headerView.findViewById(R.id.homeinfo_album_comment_praser_layout);
		praiseLayout.setOnClickListener(this);
		
		
		praiseButton=(TextView)headerView.findViewById(R.id.homeinfo_album_comment_praise);
		praiseButton.setOnClickListener(this);
		
		commentButton=(TextView)headerView.findViewById(R.id.homeinfo_album_comment_comment);
		commentButton.setOnClickListener(this);
		
		
		
		
		loadLayout=(RelativeLayout)headerView.findViewById(R.id.homeinfo_album_commment_load_layout);
		loadTipsView=(TextView)headerView.findViewById(R.id.homeinfo_album_comment_load_tips);
		loadTipsView.setOnClickListener(this);
		
		//评论列表
		pullListView=(PullToRefreshListView)this.findViewById(R.id.homeinfo_album_comment_listview);
		listView=pullListView.getRefreshableView();
		
		
		pullListView.setOnRefreshListener(new PullRefreshListener2());
		//给list添加头部
		listView.addHeaderView(headerView, null, false);
		
		submitButton=(ImageButton)this.findViewById(R.id.homeinfo_album_comment_submit);
		submitButton.setOnClickListener(this);
		
		
		
		inputEdit=(EditText)this.findViewById(R.id.homeinfo_album_comment_edt);
		
		// The photo is one third of the screen height, e.g. 1920 px gives 640 px; showAlbumInfo
		// passes the same height when loading the image.
		int screenHeight = DeviceInfo.getScreenHeight(this);
		ViewGroup.LayoutParams photoLp = photoView.getLayoutParams();
		photoLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		photoLp.height = screenHeight / 3;
		photoView.setLayoutParams(photoLp);
		
		//下拉刷新只上拉，不下拉
		pullListView.setPullDownToRefreshEnabled(false);
		//加载更多先关闭
		pullListView.setPullToGetMoreEnabled(false);
	}
	
	@Override
	protected final void onReady() {
		super.onReady();
	}
	
	@Override
	protected final void onRefresh() {
		super.onRefresh();
		
		intent=this.getIntent();
		
		ownerId=intent.getStringExtra("openId");
		albumId=intent.getStringExtra("albumId");
		fromSource = intent.getStringExtra("from");
	}
	
	@Override
	protected final void onRelease() {
		super.onRelease();
		
		if(!NetworkUtil.isNetworkAvailable(this)){
			this.showErrorPage();
			return;
		}
		ProgressDialogHelper.showWithMessageRes(this, R.string.loading);
		AlbumPictureCallback getAlbum = new AlbumPictureCallback(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ownerid", ownerId);// 当前要请求的openid
		params.put("albumid", albumId);// 相册id
		ApiRequest
				.request(this, "/resource/mobile/get_album_info.ngi", params, getAlbum);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
		case R.id.banner_title_btn_left://后退按钮
			this.onBackKey();
			break;
		case R.id.homeinfo_album_comment_load_tips:
			//重新加载评论
			this.loadComments();
			break;
		case R.id.homeinfo_album_comment_praise://赞
		
			// Both branches need the network; a praised photo gets the cancel request, any other
			// status gets the praise request.
			if(praiseStatus==1){
				//现在是点赞状态，再点就是取消赞
				if(!NetworkUtil.isNetworkAvailable(this)){
					ToastUtil.showToast(this, R.string.no_network);
					return;
				}
				
				AlbumCommentLoadCallback callback=new AlbumCommentLoadCallback(this);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("albumid", albumId);
				params.put("userid", ownerId);
				ApiRequest.request(this, "/resource/mobile/cancel_praise_user_album.ngi",params, callback);
			}else{
				if(!NetworkUtil.isNetworkAvailable(this)){
					ToastUtil.showToast(this, R.string.no_network);
					return;
				}
				
				PraiseCallback callback=new PraiseCallback(this);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("albumid", albumId);
				params.put("userid", ownerId);
				ApiRequest.request(this, "/resource/mobile/praise_user_album.ngi",params, callback);
			}
			break;
		case R.id.homeinfo_album_comment_comment://评论
			
			//切换到评论模式
			inputEdit.setText("");
			inputEdit.setHint("评论");
			replyId="";
			this.focusCommentInput();
			break;
		case R.id.homeinfo_album_comment_icon://头像
		case R.id.homeinfo_album_comment_name://名字
			//打开用户主页
			Navigator.openHomeInfo(this, ownerId);
			// If the manager reports its limit exceeded after opening the profile, this screen
			// closes through onBackKey, which also lowers the pager count.
			if(dataManager.hasExceededLimit()){
				 this.onBackKey();
			}
			break;
		case R.id.homeinfo_album_comment_destory://删除
			// Type 0 means the photo, so the index argument is not used.
			this.showConfirmDialog("确定要删除该相片吗？", 0, 0);
			break;
		case R.id.homeinfo_album_comment_photo://查看大图
			new ImageInfoDialog(this, albumInfo.getAlbumUrl()).show();
			break;
		case R.id.homeinfo_album_comment_praser_layout:
			Navigator.openPraiserList(this, albumId);
    		if(dataManager.hasExceededLimit()){
    			this.onBackKey();
    		}
			break;
		case R.id.homeinfo_album_comment_submit://提交评论
			MtaStats.trackEvent(this, "btn_album_comment_send");
			//检查input
			String comment=inputEdit.getText().toString().trim();
			if(comment==null||comment.length()==0){
				ToastUtil.showShortToastText(this, "你还没有输入任何内容哦~");
			}else{
				int commentLength=comment.length();
				if(commentLength>140){
					ToastUtil.showShortToastText(this, "评论最多140字，当前字数："+commentLength);
				}else if(!NetworkUtil.isNetworkAvailable(this)){
					//检查网络
					ToastUtil.showToast(this, R.string.no_network);
				}else if(lastCommentTime!=0&&(System.currentTimeMillis()-lastCommentTime)<10*1000){
					//检查评论频率
					ToastUtil.showShortToastText(this, "您当前评论频率过快");
				}else{
					AlbumCommentSendCallback sendCallback=new AlbumCommentSendCallback(this,comment);
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("albumid", albumId);
					params.put("ownerid", ownerId);
					params.put("replyid", replyId);
					params.put("comment", comment);
					// srcCommentId is only sent when replying to a specific comment.
					if(replyTarget!=null){
						new StringBuilder("srcCommentId:").append(replyTarget.getMsgId());
						params.put("srcCommentId", replyTarget.getMsgId());
					}
					ApiRequest.request(this, "/resource/mobile/add_album_comment.ngi",params, sendCallback);
				}
			}
			// The keyboard is hidden after every submit tap, whether or not the comment was sent.
			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			break;
		}
	}
	
	/**
	 * 删除相片(type为0)或评论(type为1)
	 */
	final void deleteItem(int type,int index){
		switch(type){
		case 0:
			if(!NetworkUtil.isNetworkAvailable(this)){
				ToastUtil.showToast(this, R.string.no_network);
				break;
			}
			DeletePhotoCallback deleteAlbumCallback=new DeletePhotoCallback(this);
			HashMap<String, String> albumParams = new HashMap<String, String>();
			albumParams.put("fileid", albumId);
			ApiRequest.request(this, "/resource/del_album.ngi", albumParams, deleteAlbumCallback);
			break;
		case 1:
			if(!NetworkUtil.isNetworkAvailable(this)){
				ToastUtil.showToast(this, R.string.no_network);
				break;
			}
			if(index>commentList.size()-1){
				ToastUtil.showToast(this, R.string.error);
				break;
			}
			DeleteCommentCallback deleteCommentCallback=new DeleteCommentCallback(this,index);
			HashMap<String, String> commentParams = new HashMap<String, String>();
			commentParams.put("albumid", albumId);
			commentParams.put("commentid", ((TimedEntry)commentList.get(index)).getMsgId());
			ApiRequest.request(this, "/resource/mobile/del_album_comment.ngi", commentParams, deleteCommentCallback);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 确认删除评论
	 */
	final void showDeleteCommentDialog(String tips,int index){
		this.showConfirmDialog(tips, 1, index);
	}
	
	/**
	 * 评论发送成功，加入列表
	 */
	final void onCommentSent(String content,long time,String commentId){
		lastCommentTime=System.currentTimeMillis();
		commentCount++;
		// albumInfo's commentNum holds the comment count. updateCommentCount reads it back
		// from there, so it must be written before that call or the old number would be shown.
		albumInfo.setCommentNum(commentCount);
		this.updateCommentCount();
		TimedEntry entry=new TimedEntry();
		entry.setUserName(dataManager.getStringPref("info_name", ""));
		entry.setUserIcon(dataManager.getStringPref("info_icon", ""));
		entry.setComment(content);
		entry.setTimestamp(time);
		// Chooses the reply fields from the reply-mode rules described on replyTarget.
		if(replyTarget==null){
			if("".equals(replyId)){
				entry.setReplyName("");
				entry.setReplyId("");
			}else{
				//回复相片主人
				entry.setReplyName(albumInfo.getUserName());
				entry.setReplyId(ownerId);
			}
		}else{
			entry.setReplyName(replyTarget.getUserName());
			entry.setReplyId(replyTarget.getUserId());
		}
		entry.setUserId(dataManager.getStringPref("info_id", ""));
		entry.setMsgId(commentId);
		commentList.add(entry);
		commentAdapter.notifyDataSetChanged();
		// With the header at position 0, index size is the last comment, e.g. 3 comments sit at
		// positions 1 to 3.
		listView.setSelection(commentList.size());
		inputEdit.setText("");
		inputEdit.setHint("评论");
		replyId="";
		replyTarget=null;
		//同步缓存中该相片的评论数
		List albums=dataManager.getAlbumItems(ownerId);
		if(albums!=null&&albums.size()!=0){
			Iterator iterator=albums.iterator();
			while(iterator.hasNext()){
				ExtraInfo photo=(ExtraInfo)iterator.next();
				if(albumId.equals(photo.getFileId())){
					photo.setCommentTimes(photo.getCommentTimes()+1);
					return;
				}
			}
		}
	}
	
	/**
	 * 评论列表加载完成
	 */
	final void onCommentsLoaded(List list){
		if(offset==0){
			commentList.clear();
			if(list.size()>0){
				pullListView.setPullToGetMoreEnabled(true);
			}
		}
		commentList.addAll(list);
		// Creates the adapter when none exists yet, otherwise refreshes the existing one.
		if(commentAdapter==null){
			commentAdapter=new HomeInfoCommentAdapter(this, commentList);
			listView.setAdapter(commentAdapter);
		}else{
			commentAdapter.notifyDataSetChanged();
		}
		offset+=list.size();
		if(offset>0&&list.size()==0){
			ToastUtil.showShortToastText(this, "已经加载完了");
			pullListView.setPullToGetMoreEnabled(false);
		}
	}
	
	/**
	 * 显示相片信息并加载评论
	 */
	final void showAlbumInfo(){
		nameView.setText(albumInfo.getUserName());
		ImageHelper.loadImageSimple(this, avatarView, albumInfo.getUserIcon());
		timeView.setText(dataManager.formatDate(albumInfo.getTime()));
		ImageHelper.loadRoundedImage(this, photoView, albumInfo.getAlbumUrl(), DeviceInfo.getScreenHeight(this) / 3);
		if(dataManager.isSelf(ownerId)){
			deleteView.setVisibility(View.VISIBLE);
		}else{
			deleteView.setVisibility(View.GONE);
		}
		this.updateCommentCount();
		// updatePraiseButton must run before updatePraiserList because it sets the praiseCount
		// that the latter checks.
		this.updatePraiseButton();
		this.updatePraiserList();
		commentAdapter=new HomeInfoCommentAdapter(this, commentList);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
		this.loadComments();
	}
	
	/**
	 * 隐藏加载中和提示
	 */
	final void hideLoadViews(){
		loadLayout.setVisibility(View.GONE);
		loadTipsView.setVisibility(View.GONE);
	}
	
	/**
	 * 从点赞人名单中去掉自己
	 */
	final void removeSelfFromPraisers(){
		String selfName=dataManager.getStringPref("info_name", "");
		if(praiserNames.indexOf("、"+selfName)!=-1){
			praiserNames=praiserNames.replace("、"+selfName, "");
		}else if(praiserNames.indexOf(selfName+"、")!=-1){
			praiserNames=praiserNames.replace(selfName+"、", "");
		}else{
			praiserNames=praiserNames.replace(selfName, "");
		}
	}
	
	//显示错误页面
	final void showErrorPage(){
		if (this == null) {
			return;
		}
		ErrorPageCallback callback = new ErrorPageCallback();
		if (errorPage == null) {
			errorPage = new LoadFailDialog(this, this.getString(R.string.detail), callback);
		}
		errorPage.show();
	}
	
	
	/**
	 * Focuses the input and toggles the soft keyboard so the user can type at once.
	 */
	final void focusCommentInput(){
		inputEdit.setFocusable(true);
		inputEdit.requestFocus();
		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	} 
	
	/**
     * 后退按钮监听
     */
    @Override
    protected final void onBackKey() {
    	super.onBackKey();
    	this.dataManager.decHomeInfoPagerNum();
    	this.finish();
    }
	

	/**
	 * 点赞人更新
	 */
	final void updatePraiserList(){
		if(praiseCount==0){
			praiseLayout.setVisibility(View.GONE);
		}else{
			praiseLayout.setVisibility(View.VISIBLE);
			// The album's praiseName holds the ready-made praiser name string.
			praiserNames=albumInfo.getPraiseName();
			praiseNameView.setText(praiserNames);
		}
	}
	
	/**
	 * 评论数更新
	 */
	final void updateCommentCount(){
		commentCount=albumInfo.getCommentNum();
		String commentText="评论";
		if(commentCount>0){
			commentText=String.format(getString(R.string.homeinfo_album_commentnum), commentCount);
		}
		commentButton.setText(commentText);
	}
	
	/**
	 * 点赞更新
	 */
	final void updatePraiseButton(){
		String praiseText="赞";
		//点赞状态
		praiseStatus=albumInfo.getHasPraise();
		Drawable drawable;
		//点赞数量
		praiseCount=albumInfo.getPraiseNum();
		if(praiseStatus==1){
			if(praiseCount>0){
				//已赞,num
				praiseText=String.format(getString(R.string.homeinfo_album_haspraise), praiseCount);
			}else{
				//无赞
				praiseText="已赞";
			}
			drawable=getResources().getDrawable(R.drawable.homeinfo_album_praise_pressed);
		}else{
			if(praiseCount>0){
				//赞+num
				praiseText=String.format(getString(R.string.homeinfo_album_praise), praiseCount);
			}else{
				praiseText="赞";
			}
			drawable=getResources().getDrawable(R.drawable.homeinfo_album_praise_selector);
		}
		praiseButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		praiseButton.setText(praiseText);
	}
	
	/**
	 * 显示重新加载提示
	 */
	final void showLoadTips(){
		loadLayout.setVisibility(View.GONE);
		loadTipsView.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示确认
	 * @param tips
	 */
	final void showConfirmDialog(String tips,int type,int index){
		new AlertDialog.Builder(this).setTitle("提示").setMessage(tips)
		.setPositiveButton(R.string.sure, new ConfirmDeleteListener(this,type,index))
		.setNegativeButton(R.string.cancel, new CancelDialogListener(this))
		.show();
	}
	
	/**
	 * load comments
	 * 
	 */
	final void loadComments(){
		if(!NetworkUtil.isNetworkAvailable(this)){
			//先结束刷新
			pullListView.onRefreshComplete();
			//后提示
			if(offset==0){
				this.showLoadTips();
			}else{
				ToastUtil.showToast(this, R.string.no_network);
			}
			return;
		}
		loadLayout.setVisibility(View.VISIBLE);
		loadTipsView.setVisibility(View.GONE);
		
		CommentListCallback callback = new CommentListCallback(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ownerid", ownerId);
		params.put("albumid", albumId);
		params.put("offset", String.valueOf(offset));
		params.put("num", "20");
		
		if (fromSource != null && !"".equals(fromSource)) {
			params.put("from", fromSource);
		}
		ApiRequest.request(this, "/resource/mobile/batch_album_comment_v2.ngi", params, callback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_homeinfo_album_comment);
		
		dataManager=new HomeManager2(this,handler);
		dataManager.addHomeInfoPagerNum();
		//先读取参数
		this.onRefresh();
		//然后初始化view等对象
		this.initViews();
		//再初始化监听器和视图的关系
		this.initListeners();
		//最后初始化数据
		this.onRelease();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 上拉加载更多评论
	 */
	private final class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener{

		@Override
		public final void onRefresh() {
			
		}

		@Override
		public final void onLoadMore() {
			// loadComments repeats this check; this one only gives the toast without touching the
			// retry tip.
			if(!NetworkUtil.isNetworkAvailable(HomeInfoAlbumCommentActivity.this)){
				ToastUtil.showToast(HomeInfoAlbumCommentActivity.this, R.string.no_network);
				return;
			}
			HomeInfoAlbumCommentActivity.this.loadComments();
		}
		
	}
	
	
	/**
	 * onRetry closes the screen while onClose sends the album request again.
	 */
	private final class ErrorPageCallback implements LoadFailDialog.LoadFailCallback {
		@Override
		public final void onRetry() {
			HomeInfoAlbumCommentActivity.this.onBackKey();
		}

		@Override
		public final void onClose() {
			onRelease();
		}
	}

}
