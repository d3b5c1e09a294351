/*
 * Shows one user's home page: it asks HomeManager2 to load the profile for the openId given in the
 * launching intent, then bindProfile and bindAlbum copy the profile into header, gallery and album
 * views. HomeManager2 is built with messageHandler, and static callbacks that take the activity
 * and a Message apply results: uploaded images, sent flowers, and follow or unfollow. onClick
 * handles follow, messaging, list, contest, flower and image actions. picType is shared state:
 * onClick sets it before pickPhoto, and onActivityResult and showUploadedImage read it to route
 * the pick, crop and upload steps. onCreate raises a page count in HomeManager2 and exitPage
 * lowers it.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.adapter.ViewListAdapter;
import air.GSMobile.core.ContestNavigator;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.dialog.ImageDialog;
import air.GSMobile.dialog.LoadFailDialog;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.model.OrderItem;
import air.GSMobile.model.PlayListDetail;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.ImagePicker;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.CameraUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery pages, album thumbnails and the counters are bound from one PlayListDetail held in
 * profile, which stays null until bindProfile finds cached data.
 */
public class HomeInfoActivity extends FragmentActivity implements
		View.OnClickListener {

	private View msg1View;
	private View msg2View;

	// 头部控件
	private TextView titleText;
	ImageButton updateButton;
	private ImageButton secretMsgButton;

	// 个人资料控件
	private TextView nameText;
	private TextView sexAgeText;
	private TextView placeText;
	ImageView photoView;

	// 等级控件
	private TextView levelText;
	private TextView expText;
	private ProgressBar expProgress;
	// 个性签名控件
	private TextView pkwordText;

	// 最新动态/关注/粉丝控件
	private RelativeLayout actionLayout;
	private RelativeLayout focusLayout;
	private RelativeLayout fansLayout;
	private TextView actionNumText;
	private TextView focusNumText;
	TextView fansNumText;

	// 挑战赛控件
	private TextView challengeText;

	// 送花记录
	private TextView giftText;
	TextView charmText;

	// 发私信
	private TextView msgText;

	// 个人相册控件
	private TextView albumTotalText;
	private TextView noAlbumText;
	private TextView praiseNumText;
	private LinearLayout picLayout;
	/**
	 * Filled by initAlbumViews from albumImageIds, slot for slot, so both arrays must keep the
	 * same length of four.
	 */
	private ImageView[] albumImages = new ImageView[4];
	private int[] albumImageIds = { R.id.item_homeinfo_view_album_imgv1,R.id.item_homeinfo_view_album_imgv2,
			R.id.item_homeinfo_view_album_imgv3,R.id.item_homeinfo_view_album_imgv4 };

	// 个人签名页
	private Gallery msgGallery;
	private ViewListAdapter pagerAdapter;
	/**
	 * Indicator dots, one per gallery page; pointIds must stay in the same order as the pages
	 * added in onCreate.
	 */
	private ImageView[] pointViews = new ImageView[2];
	private int[] pointIds = { R.id.homeinfo_msg_point1,R.id.homeinfo_msg_point2 };
	ImageView bgImage;
	/**
	 * Stays -1 until bindProfile copies profile.sex; only 0 and 1 get a gender icon.
	 */
	private int gender = -1;

	/**
	 * Replaced in onCreate by the "openId" extra, which is null when the intent does not carry it.
	 */
	private String openId = "";
	private String extraStrOne = "";
	private String extraStrTwo = "";
	/**
	 * True when HomeManager2 reports openId as the logged-in user; it switches the header button
	 * between edit and follow and gates image uploads.
	 */
	boolean isSelf = false;
	HomeManager2 homeManager;
	private Uri photoUri = null; // 拍照/选图的uri
	List albumPhotos = null; // 用户的相册
	/**
	 * 0 means avatar, 1 means signature-page background, 2 means album photo; it must be set
	 * before pickPhoto because the later activity results read it.
	 */
	int picType = 1; // 图片类型
	PlayListDetail profile; // 当前主页的用户信息
	private LoadFailDialog pageDialog = null;
	/**
	 * Set true at the end of onCreate and false in onPause, so onResume rebinds only when the page
	 * comes back from the background, not on its first resume.
	 */
	private boolean isActive = false;
	/**
	 * Read from the "forceRefresh" intent extra (default 0) and passed unchanged to every load.
	 */
	private int forceRefresh = 0;

	// 消息处理
	private Handler messageHandler = new HomeInfoMessageHandler(this);

	// 加载用户信息
	private void loadInfo() {
		// Results come back asynchronously through messageHandler; a retry from the load-fail
		// dialog calls this again.
		homeManager.loadHomeInfo(openId, forceRefresh);
	}

	// 图片上传成功后按图片类型刷新界面
	static void showUploadedImage(HomeInfoActivity activity, Message message) {
		// The message must carry a Drawable; picType, not the message, decides which view receives
		// it.
		Drawable drawable = (Drawable) message.obj;
		switch (activity.picType) {
		case 0:
			activity.photoView.setImageBitmap(BitmapUtils.drawableToRound(drawable));
			ToastUtil.showToastText(activity, "头像上传成功");
			break;
		case 1:
			activity.bgImage.setImageDrawable(drawable);
			ToastUtil.showToast(activity, R.string.upload_img_succ);
			break;
		case 2:
			activity.bindAlbum();
			ToastUtil.showToast(activity, R.string.upload_img_succ);
			// A size of one after an upload means this was the first album photo, so the album
			// page is opened straight away.
			if (activity.albumPhotos != null && activity.albumPhotos.size() == 1) {
				Navigator.openAlbum(activity, activity.profile.id);
			}
			break;
		default:
			break;
		}
	}

	// 绑定用户数据
	final void bindProfile() {
		// Returns null when no data for openId is available yet, and then the load-fail dialog is
		// shown instead of binding.
		profile = homeManager.getHomeInfo(openId);
		if (profile == null) {
			showPageDialog();
		} else {
			if (isSelf) {
				titleText.setText(String.format(
						getString(R.string.homeinfo_title), "我"));
				secretMsgButton.setVisibility(View.INVISIBLE);
			} else {
				if (!"".equals(profile.name)) {
					String nickName = profile.name;
					// Names longer than 13 characters are cut to 13 plus "...", so a 15-character
					// name becomes 16 characters in the title.
					if (nickName.length() > 13) {
						nickName = String.valueOf(nickName.substring(0, 13))
								+ "...";
					}
					titleText.setText(nickName);
				}

				// 关注
				updateButton.setVisibility(View.VISIBLE);
				// An isFocusUser of 1 marks the current user as already following this profile, so the
				// button offers to cancel the follow; any other value offers to follow.
				if (profile.getIsFocusUser() == 1) {
					updateButton.setImageResource(R.drawable.homeinfo_btn_cancel_focus);
				} else {
					updateButton.setImageResource(R.drawable.homeinfo_btn_focus_user);
				}

				// 挑战赛
				if (profile.status != 4) {
					challengeText.setVisibility(View.VISIBLE);
				} else {
					challengeText.setVisibility(View.GONE);
				}
			}

			// 姓名
			nameText.setText(profile.name);

			// 性别和年龄
			gender = profile.sex;
			// For any other sex value the text keeps whatever icon it had before.
			if (gender == 0 || gender == 1) {
				sexAgeText.setCompoundDrawablesWithIntrinsicBounds(
						homeManager.getAvatarDrawable(gender), null, null,
						null);
			}
			sexAgeText
					.setText(homeManager
							.calcAge(profile.getBirthday())
							+ "岁");

			// 头像
			homeManager.showHeadImage(photoView,
					profile.icon);

			// Dashes are stripped from the location; an empty result leaves the place text as it
			// was.
			String address = profile.getLocation().replace("-", "");
			if (!"".equals(address)) {
				placeText.setText(address);
			}

			// 等级
			levelText.setText(String.valueOf(profile.getLevel()));
			charmText.setText(profile.getCharmIndex() + "");

			expText.setText(profile.getExp() + "/" + profile.getMaxExp());
			int level = profile.getLevel();
			// Experience needed to reach the current level, 10 × (level − 1)²: 0 at level 1, 40 at
			// level 3.
			int minExp = (int) (10.0 * Math.pow(level - 1, 2.0));
			levelText.setText(String.valueOf(level));
			// Max and progress are both offset by minExp; with maxExp 90 and exp 55 at level
			// 3, the bar reads 15 of 50.
			expProgress.setMax(profile.getMaxExp() - minExp);
			expProgress.setProgress(profile.getExp() - minExp);

			// 个性签名
			if (!"".equals(profile.getPkWords())) {
				pkwordText.setText(profile.getPkWords());
			} else {
				pkwordText.setText("");
				pkwordText.setText("还未设置签名哦~");
			}

			// An empty image URL keeps the default background; otherwise the image is loaded at
			// 720 × 400.
			if (!"".equals(profile.getImgUrl())) {
				ImageHelper.loadSizedImage(this, bgImage, profile.getImgUrl(), 0,
						720, 400);
			}

			if (!isSelf) {
				homeManager.setStatusText(challengeText,
						profile.status);
			} else {
				challengeText.setVisibility(View.GONE);
			}

			// 最新动态数量
			actionNumText.setText(String.valueOf(profile.getContestNum()));

			// 关注数量
			focusNumText.setText(String.valueOf(profile.getFocusNum()));

			// 粉丝数量
			fansNumText.setText(String.valueOf(profile.getFansNum()));

			// Runs last because it reads the profile field assigned at the top of this method.
			bindAlbum();
		}
	}

	// 送花成功后刷新鲜花数和魅力值
	static void onFlowerSent(HomeInfoActivity activity, Message message) {
		// The result array is read by position: index 1 and 2 go to the owned and remaining flower
		// prefs, index 3 must be an Integer charm value that updates both the view and profile.
		Object[] result = (Object[]) message.obj;
		activity.homeManager.putPref("rest_flower_num", result[2]);
		activity.homeManager.putPref("own_flower_num", result[1]);
		int charm = (Integer) result[3];
		activity.charmText.setText(String.valueOf(charm));
		activity.profile.setCharmIndex(charm);
	}

	final void bindAlbum() {
		// A null album list leaves all album views in their current state; only an empty list
		// switches to the no-album text.
		albumPhotos = profile.getAlbums();
		if (albumPhotos != null) {
			if (albumPhotos.size() != 0) {
				albumTotalText.setText(String.format(
						getString(R.string.homeinfo_album_totalnum_txt),
						albumPhotos.size()));
				bindPraiseCount();
				picLayout.setVisibility(View.VISIBLE);
				noAlbumText.setVisibility(View.GONE);
				
				// Shows at most four thumbnails: 6 photos fill all four slots, 2 photos fill slots
				// 0 and 1.
				int mySize = 4;
				if (albumPhotos.size() > mySize) {
					mySize = 4;
				} else {
					mySize = albumPhotos.size();
				}

				for (int i = 0; i < mySize; i++) {
					albumImages[i].setVisibility(View.VISIBLE);
					homeManager.showBackground(albumImages[i],
							((ExtraInfo) albumPhotos.get(i)).getMiddle());
				}

				// Unused slots are made invisible rather than gone, so the shown thumbnails keep
				// their positions.
				if (mySize < 4) {
					for (int j = mySize; j < 4; j++) {
						albumImages[j].setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// The empty-album prompt differs for the owner, who can tap it to upload (see the
				// homeinfo_without_album click), and for visitors.
				albumTotalText.setText("照片集");
				praiseNumText.setVisibility(View.GONE);
				picLayout.setVisibility(View.GONE);
				noAlbumText.setVisibility(View.VISIBLE);
				if(isSelf) noAlbumText.setText("点击上传照片啦！");
				else noAlbumText.setText("Ta还未上传照片哦！");
				
			}
		}
	}

	// 关注成功
	static void onFocusSucceeded(HomeInfoActivity activity) {
		// Updates the local profile, the button, the stored follow count and HomeManager2's record
		// in one pass, so all agree without a reload.
		activity.profile.setIsFocusUser(1);
		activity.updateButton.setImageResource(R.drawable.homeinfo_btn_cancel_focus);
		activity.homeManager.putPref("info_focus_num",
				Integer.valueOf(activity.homeManager.getIntPref("info_focus_num", 0) + 1));
		activity.homeManager.updateFocusState(activity.profile, 1);
		// The fan count shown belongs to the viewed user, so it changes only when that user is
		// someone else.
		if (!activity.isSelf) {
			activity.profile.setFansNum(activity.profile.getFansNum() + 1);
			activity.fansNumText.setText(String.valueOf(activity.profile.getFansNum()));
		}
		ToastUtil.showToastText(activity, "关注成功");
	}

	// 绑定点赞数量
	private void bindPraiseCount() {
		// A count of zero or less hides the praise label.
		if (profile.getAlbumPraiseNum() > 0) {
			praiseNumText.setVisibility(View.VISIBLE);
			praiseNumText.setText(String.format(
					getString(R.string.homeinfo_album_praise_num),
					profile.getAlbumPraiseNum()));
		} else {
			praiseNumText.setVisibility(View.GONE);
		}
	}

	// 取消关注成功
	static void onUnfocusSucceeded(HomeInfoActivity activity) {
		// Mirror of onFocusSucceeded: each value it raises is lowered by one here.
		activity.profile.setIsFocusUser(0);
		activity.updateButton.setImageResource(R.drawable.homeinfo_btn_focus_user);
		activity.homeManager.putPref("info_focus_num",
				Integer.valueOf(activity.homeManager.getIntPref("info_focus_num", 0) - 1));
		activity.homeManager.updateFocusState(activity.profile, 0);
		if (!activity.isSelf) {
			activity.profile.setFansNum(activity.profile.getFansNum() - 1);
			activity.fansNumText.setText(String.valueOf(activity.profile.getFansNum()));
		}
		ToastUtil.showToastText(activity, "取消关注成功");
	}

	// 初始化相册
	private void initAlbumViews() {
		picLayout = (LinearLayout) findViewById(R.id.homeinfo_pic);
		picLayout.setOnClickListener(this);
		
		// Must run before bindAlbum, which uses these views.
		for (int i = 0; i < albumImages.length; i++) {
			albumImages[i] = (ImageView) findViewById(albumImageIds[i]);
		}
	}

	/**
	 * Returns false and opens the login screen when the "login_flag" pref is not set; callers stop
	 * their action on false.
	 */
	private boolean checkLogin() {
		boolean flag = false;
		if (!homeManager.getBoolPref("login_flag", false)) {
			Navigator.startLogin(this);
		} else {
			flag = true;
		}
		return flag;
	}

	private void exitPage() {
		// Lowers the page count raised in onCreate; the back button and back key both come here,
		// so the count stays balanced.
		homeManager.decHomeInfoPagerNum();
		finish();
	}

	private void pickPhoto() {
		// Uploads are allowed only on the user's own page after a profile with a non-empty name is
		// bound.
		if (!isSelf || profile == null || "".equals(profile.name)) {
			return;
		}
		int uploadImgFlag = homeManager.getIntPref(
				"upload_img_flag", 0);
		// An "upload_img_flag" pref of 0 turns uploading off and shows a disabled message.
		if (uploadImgFlag == 0) {
			ToastUtil.showToast(this, R.string.disabled);
		} else {
			// The URI is kept in a field so the camera result, which has no data to read it from,
			// can find the photo.
			photoUri = ImagePicker.createImageUri(this);
			homeManager.showPhotoPicker(photoUri);
		}

	}

	final void showPageDialog() {
		// Created once and reused, so repeated load failures show the same dialog.
		if (pageDialog == null) {
			pageDialog = new LoadFailDialog(this,
					getString(R.string.homeinfo_page), new PageDialogListener());
		}
		pageDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		// Cancelled or failed results are passed to super and nothing else happens.
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (requestCode) {
		case CameraUtil.ACTION_CHOOSE_PIC: // 从相册选择
			// A gallery pick replaces photoUri with the chosen image; without data the previous
			// URI is kept.
			if (data != null)
				photoUri = data.getData();
			new StringBuilder("1111111 choose photo,picType=")
					.append(picType).append(";uri=").append(photoUri);
			// Album photos are downsampled and uploaded at once; avatars and backgrounds first go
			// to cropping, and the URI returned is stored for the crop result.
			if (picType == 2) {
				bitmap = ImagePicker.decodeSampledUri(this, photoUri);
				bitmap = BitmapUtils.shrinkToLimit(bitmap);
				homeManager.uploadImage(bitmap, picType);
			} else {
				photoUri = ImagePicker.cropImage(this, photoUri, picType);
			}
			break;
		case CameraUtil.ACTION_TAKE_PIC: // 拍照
			new StringBuilder("0000000 take photo,picType=").append(picType)
					.append(";uri=").append(photoUri);
			if (picType == 2) {
				bitmap = ImagePicker.decodeSampledUri(this, photoUri);
				bitmap = BitmapUtils.shrinkToLimit(bitmap);
				homeManager.uploadImage(bitmap, picType);
			} else {
				photoUri = ImagePicker.cropImage(this, photoUri, picType);
			}
			break;

		case CameraUtil.ACTION_CROP_PIC: // 裁剪
			new StringBuilder("2222222 crop photo,picType=").append(picType)
					.append(";uri=").append(photoUri);

			// Reads the file written by the crop started above, through the photoUri saved at that
			// point, and uploads it with the same picType.
			bitmap = ImagePicker.decodeSampledUri(this, photoUri);
			homeManager.uploadImage(bitmap, picType);
			break;
		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// top部分的监听事件：返回、编辑、私信
		case R.id.banner_title_btn_left:
			exitPage();
			break;
		case R.id.homeinfo_update:

			// Both editing and following require login; without it the login screen opens and
			// nothing else happens.
			if (!checkLogin())
				return;

			if (isSelf) {
				// 修改个人资料
				MtaStats.trackEvent(this, "btn_homeinfo_edit");
				startActivity(new Intent(this, HomeInfoUpdateActivity.class));
			} else {// 关注
				// A follow change needs the network; without it only a toast is shown.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					ToastUtil.showToast(this, R.string.no_network);
					return;
				}

				// The stored follow flag picks the request: 1 sends an unfollow, anything else
				// sends a follow.
				if (profile.getIsFocusUser() == 1) {// 取消关注
					homeManager.cancelFocus(openId, messageHandler);
					return;
				}

				MtaStats.trackEvent(this, "btn_homeinfo_focus");
				homeManager.addFocus(openId, messageHandler);
			}
			break;

		case R.id.homeinfo_btn_secret_msg:
			// 发私信
			MtaStats.trackEvent(this, "btn_homeinfo_msg");
			if (checkLogin() && !isSelf && profile != null) {
				Navigator.openSecretMsgWithFlag(this, openId,
						profile.icon, profile.name,
						profile.sex);
				// When HomeManager2 reports too many pages, this page is closed right after the
				// new one opens, keeping the stack bounded.
				if (homeManager.hasExceededLimit()) {
					exitPage();
				}
			}
			break;

		// 下半部分监听事件：最新动态、关注、粉丝

		case R.id.homeinfo_action_layout:// 最新动态
			// 打开最新动态
			if (null != profile) {
				Navigator.openContestList(this, profile.id,
						profile.name);
				if (homeManager.hasExceededLimit())
					exitPage();
			}

			break;
		case R.id.homeinfo_focus_layout:// 关注
			// 打开关注列表
			if (null != profile) {
				Navigator.openFollowList(this, profile.id,
						profile.name);
				if (homeManager.hasExceededLimit())
					exitPage();
			}

			break;
		case R.id.homeinfo_fans_layout:// 粉丝

			// 打开粉丝列表
			if (null != profile) {
				Navigator.openFansList(this, profile.id,
						profile.name);
				if (homeManager.hasExceededLimit())
					exitPage();
			}

			break;

		// 挑战赛
		case R.id.homeinfo_chlg_txt:
			MtaStats.trackEvent(this, "btn_homeinfo_challenge");
			if (!checkLogin())
				return;
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(this, R.string.nw_exception);
				return;
			}
			// The contest screen gets an OrderItem built from this profile: openId, name, icon and
			// challenge status.
			OrderItem order = new OrderItem();
			order.setId(openId);
			order.name = profile.name;
			order.setIcon(profile.icon);
			order.status = profile.status;
			ContestNavigator.openContest(this, order);
			break;

		// 查看送花记录
		case R.id.homeinfo_gift_txt:
			if (profile != null) {
				MtaStats.trackEvent(this, "btn_homeinfo_gift");
				// On the user's own page this opens the record of sent flowers; on another user's
				// page it opens the send-flower dialog, which reports through messageHandler.
				if (isSelf) {
					intent = new Intent(this,
							HomeInfoRecordSendFlowersListActivity.class);
					startActivity(intent);
					if (homeManager.hasExceededLimit())
						exitPage();
				} else {
					if (checkLogin())
						homeManager.showFlowerDialog(messageHandler,
								profile.id);
				}

			}
			break;

		// 修改头像
		case R.id.item_view_homeinfo_msg1_photo:
			// The avatar is type 0; the crop and the upload success handling both depend on this
			// value.
			picType = 0;
			pickPhoto();
			break;
		// 修改个人签名页背景
		case R.id.item_view_homeinfo_msg1_layout:
		case R.id.item_view_homeinfo_msg2_layout:
			// Either gallery page sets type 1, the background image.
			picType = 1;
			pickPhoto();
			break;

		// 打开相册
		case R.id.homeinfo_pic:
			if (profile != null) {
				MtaStats.trackEvent(this, "btn_homeinfo_album");
				Navigator.openAlbum(this, profile.id);
				if (homeManager.hasExceededLimit())
					exitPage();
			}
			break;

		// 无相册时选择图片
		case R.id.homeinfo_without_album:
			if (isSelf) {
				// Type 2 album uploads skip cropping in onActivityResult.
				picType = 2;
				pickPhoto();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeinfo);

		// Built with messageHandler so that load, upload and follow results come back to this
		// activity; the page count is raised right away to match exitPage.
		homeManager = new HomeManager2(this, messageHandler);
		homeManager.addHomeInfoPagerNum();
		Intent intent = getIntent();
		if (intent != null) {
			openId = intent.getStringExtra("openId");
			forceRefresh = intent.getIntExtra("forceRefresh", 0);
			// Needs openId from the intent, so it runs after the extras are read.
			if (homeManager.isSelf(openId)) {
				isSelf = true;
			} else {
				isSelf = false;
			}

		}

		// 初始化控件：头部
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText(R.string.homeinfo_page);
		ImageButton backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setOnClickListener(this);
		backButton.setImageResource(R.drawable.title_icon_back);

		findViewById(R.id.banner_title_btn_right).setVisibility(View.INVISIBLE);
		updateButton = (ImageButton) findViewById(R.id.homeinfo_update);
		updateButton.setOnClickListener(this);

		secretMsgButton = (ImageButton) findViewById(R.id.homeinfo_btn_secret_msg);
		secretMsgButton.setOnClickListener(this);

		// 最新动态、关注、粉丝
		actionLayout = (RelativeLayout) findViewById(R.id.homeinfo_action_layout);
		actionLayout.setOnClickListener(this);
		focusLayout = (RelativeLayout) findViewById(R.id.homeinfo_focus_layout);
		focusLayout.setOnClickListener(this);
		fansLayout = (RelativeLayout) findViewById(R.id.homeinfo_fans_layout);
		fansLayout.setOnClickListener(this);

		// 挑战赛控件
		challengeText = (TextView) findViewById(R.id.homeinfo_chlg_txt);
		challengeText.setOnClickListener(this);

		// 送花记录
		giftText = (TextView) findViewById(R.id.homeinfo_gift_txt);
		giftText.setOnClickListener(this);

		// 发消息
		msgText = (TextView) findViewById(R.id.homeinfo_msg_txt);
		msgText.setOnClickListener(this);

		// 查看相册,初始化相册控件
		noAlbumText = (TextView) findViewById(R.id.homeinfo_without_album);
		noAlbumText.setOnClickListener(this);
		praiseNumText = (TextView) findViewById(R.id.homeinfo_album_praise_num);
		actionNumText = (TextView) findViewById(R.id.homeinfo_action_num);
		focusNumText = (TextView) findViewById(R.id.homeinfo_focus_num);
		fansNumText = (TextView) findViewById(R.id.homeinfo_fans_num);
		albumTotalText = (TextView) findViewById(R.id.homeinfo_album_toatalnum);

		// 初始化底部
		msgGallery = (Gallery) findViewById(R.id.homeinfo_msg_gallery);
		bgImage = (ImageView) findViewById(R.id.homeinfo_msg_bk);
		// 初始化指示点
		for (int i = 0; i < pointViews.length; i++) {
			pointViews[i] = (ImageView) findViewById(pointIds[i]);
		}

		// 初始化个性签名页1
		msg1View = getLayoutInflater().inflate(
				R.layout.item_view_homeinfo_msg1, null);
		msg1View.findViewById(R.id.item_view_homeinfo_msg1_layout)
				.setOnClickListener(this);
		nameText = (TextView) msg1View
				.findViewById(R.id.item_view_homeinfo_msg1_name);
		sexAgeText = (TextView) msg1View
				.findViewById(R.id.item_view_homeinfo_msg1_sexandage);
		placeText = (TextView) msg1View
				.findViewById(R.id.item_view_homeinfo_msg1_place);
		photoView = (ImageView) msg1View
				.findViewById(R.id.item_view_homeinfo_msg1_photo);
		photoView.setOnClickListener(this);

		msg2View = getLayoutInflater().inflate(
				R.layout.item_view_homeinfo_msg2, null);
		msg2View.findViewById(R.id.item_view_homeinfo_msg2_layout)
				.setOnClickListener(this);
		pkwordText = (TextView) msg2View
				.findViewById(R.id.item_view_homeinfo_msg2_pkword);
		levelText = (TextView) msg2View
				.findViewById(R.id.item_view_homeinfo_msg2_level);

		expProgress = (ProgressBar) msg2View
				.findViewById(R.id.item_view_homeinfo_msg2_pro_exp);
		expText = (TextView) msg2View
				.findViewById(R.id.item_view_homeinfo_msg2_txt_exp);

		charmText = (TextView) msg2View
				.findViewById(R.id.item_view_homeinfo_msg2_charm);
		List<View> viewList = new ArrayList<View>();
		viewList.add(msg1View);
		viewList.add(msg2View);
		pagerAdapter = new ViewListAdapter(viewList);
		msgGallery.setAdapter(pagerAdapter);
		msgGallery.setOnItemSelectedListener(new PointIndicatorListener());

		initAlbumViews();

		// Hidden until bindProfile knows whether the page belongs to someone else and what
		// challenge status they have.
		challengeText.setVisibility(View.GONE);
		if (isSelf) {
			updateButton.setImageResource(R.drawable.btn_homeinfo_edit);
		} else {
			updateButton.setVisibility(View.GONE);
		}

		// Loading starts only after every view is found, since results may bind into them.
		loadInfo();
		isActive = true;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is routed through exitPage to keep the page count right; other keys get the
		// default handling.
		case KeyEvent.KEYCODE_BACK: // 捕捉返回键
			exitPage();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		MtaStats.trackEvent(this, "activity_homeinfo");
		// Own page: the full profile is rebound, picking up edits from the update screen. Others:
		// only a pending contest status and the praise count are refreshed.
		if (!isActive) {
			if (isSelf) {
				bindProfile();
				boolean hasNmsgFlag = homeManager.getBoolPref(
						"info_new_msg_flag", false);
			} else if (profile != null) {
				String contestInfo = homeManager
						.getStringPref("homeinfo_contest_btn",
								"");
				int contestState = -1;
				// The pref holds "id,state"; the state applies only if the id matches this
				// profile, but the pref is cleared either way. A non-numeric state makes parseInt
				// throw.
				if (contestInfo.indexOf(",") != -1) {
					String[] contestArr = contestInfo.split(",");
					String openId = contestArr[0];
					if (profile.id.equals(openId)) {
						contestState = Integer.parseInt(contestArr[1]);
						profile.status = contestState;
					}
					homeManager.setStatusText(challengeText,
							profile.status);
					homeManager.putPref(
							"homeinfo_contest_btn", "");
				}
				bindPraiseCount();
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The guide image appears once: the flag is cleared as soon as the dialog is shown.
		if (homeManager
				.isFeatureEnabled("newguide_homeinfoactivity_enable_flag")) {
			ImageDialog imageDialog = new ImageDialog(this,
					R.drawable.newguide_homepage);
			imageDialog.show();
			homeManager.clearFlag("newguide_homeinfoactivity_enable_flag");
		}
	}

	// PageDialog，加载页面信息失败
	private final class PageDialogListener implements LoadFailDialog.LoadFailCallback {
		@Override
		public final void onRetry() {
			exitPage();
		}

		@Override
		public final void onClose() {
			loadInfo();
		}
	}

	private final class PointIndicatorListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public final void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// Position 0 or 1 lights the matching dot; other positions change nothing.
			switch (arg2) {
			case 0:
				pointViews[0].setBackgroundResource(R.drawable.homeinfo_icon_point_white);
				pointViews[1].setBackgroundResource(R.drawable.homeinfo_icon_point_black);
				break;
			case 1:
				pointViews[0].setBackgroundResource(R.drawable.homeinfo_icon_point_black);
				pointViews[1].setBackgroundResource(R.drawable.homeinfo_icon_point_white);
				break;
			}
		}

		@Override
		public final void onNothingSelected(AdapterView<?> arg0) {
		}

	}


}
