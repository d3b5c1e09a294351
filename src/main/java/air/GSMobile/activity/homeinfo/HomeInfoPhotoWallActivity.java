/*
 * Shows a user's photo album in a grid and, on the owner's own page, lets them upload a photo
 * taken with the camera or picked from the gallery. onCreate reads openId from the intent, creates
 * HomeManager2 with the activity handler, sets up the title bar and fills the grid. onReady
 * reloads the album from the manager and converts each ExtraInfo into a map row for
 * PhotoWallAdapter. Upload and delete results come back as handler messages to onMessage, which
 * rebuilds the grid on success and shows a toast on failure. The image to upload travels through
 * cameraImageUri, which is set before the picker opens and read again in onActivityResult.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.adapter.PhotoWallAdapter;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.dialog.AlbumInfoDialog;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.share.ImagePicker;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.util.CameraUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeInfoPhotoWallActivity extends ObrabexBaseActivity {

	private ImageButton leftButton;
	private TextView titleText;

	/**
	 * URI prepared before the picker opens; a camera result is read from it, and a gallery pick
	 * replaces it with the chosen image.
	 */
	private Uri cameraImageUri;

	private GridView photoGrid;
	private ImageButton rightButton;
	private List photos;
	HomeManager2 infoManager;
	PhotoWallAdapter photoAdapter;
	/**
	 * Number of photos counted by the last onReady that got a list, checked against the upload
	 * limit of 15.
	 */
	private int photoCount;
	AlbumInfoDialog progressDialog;

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		infoManager.decHomeInfoPagerNum();
		this.finish();
	}

	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case HandlerCode.UPLOAD_IMG_SUCC:
			onReady();
			break;

		case HandlerCode.UPLOAD_IMG_FAIL:
			ToastUtil.showShortToast((Context) this, R.string.upload_img_fail);
			break;

		case HandlerCode.DEL_ALBUM_SUCC:
			ToastUtil.showShortToast((Context) HomeInfoPhotoWallActivity.this,
					R.string.del_album_succ);
			// A successful delete rebuilds the grid from the manager's album.
			onReady();
			progressDialog.refresh();
			break;

		case HandlerCode.DEL_ALBUM_FAIL:
			ToastUtil.showShortToast((Context) HomeInfoPhotoWallActivity.this,
					R.string.del_album_fail);
			break;

		case HandlerCode.DEL_ALBUM_FAIL_NOTEXIT:
			ToastUtil.showShortToast((Context) HomeInfoPhotoWallActivity.this,
					R.string.picture_not_exit);
			break;

		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		titleText = (TextView) findViewById(R.id.banner_title_text);
		titleText.setText("照片集");

		leftButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		leftButton.setImageResource(R.drawable.title_icon_back);
		leftButton.setOnClickListener(this);

		// only the owner of the album may upload
		if (openId.equals(infoManager.getStringPref("info_id", ""))) {
			rightButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
			rightButton.setImageResource(R.drawable.photowall_upload);
			rightButton.setOnClickListener(this);
		} else {
			findViewById(R.id.banner_title_btn_right).setVisibility(View.GONE);
		}
	}

	@Override
	protected final void initData() {
		super.initData();
	}

	/**
	 * Only sets up the title bar, which needs openId and infoManager; onCreate therefore calls it
	 * after onRefresh and after creating the manager.
	 */
	@Override
	protected final void initListeners() {
		super.initListeners();
		initViews();
	}

	String openId = "";

	@Override
	protected final void onReady() {
		super.onReady();

		// Reads the album from the manager on each call; when it returns null, the grid and
		// photoCount keep their previous state.
		photos = infoManager.getAlbumItems(openId);
		if (photos != null) {
			photoCount = photos.size();
			int size = photoCount;
			List innerItems = new ArrayList();
			Map map;
			for (int i = 0; i < size; i++) {
				map = new HashMap();
				ExtraInfo item = (ExtraInfo) photos.get(i);
				map.put("fileId", item.getFileId());
				// Each row carries the album owner's openId next to the file id and the
				// middle-size image URL.
				map.put("id", openId);
				map.put("url", item.getMiddle());
				innerItems.add(map);
			}
			// The adapter and item click listener are created once; later calls only swap the item
			// list.
			if (photoAdapter == null) {
				photoAdapter = new PhotoWallAdapter(this, innerItems);
				photoGrid.setAdapter(photoAdapter);
				photoGrid
						.setOnItemClickListener(new PhotoWallItemClickListener(
								this));
			} else {
				photoAdapter.setList(innerItems);
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected final void onRefresh() {
		super.onRefresh();
		intent = getIntent();
		openId = intent.getStringExtra("openId");
	}

	@Override
	protected final void onRelease() {
		super.onRelease();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker uploads nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap;
		switch (requestCode) {
		case CameraUtil.ACTION_TAKE_PIC:
			// Decodes a sampled bitmap from the prepared URI, shrinks it and uploads it; the
			// result arrives as UPLOAD_IMG_SUCC or UPLOAD_IMG_FAIL.
			bitmap = BitmapUtils.shrinkToLimit(ImagePicker.decodeSampledUri(
					this, cameraImageUri));
			infoManager.uploadImage(bitmap, 2);
			break;
		case CameraUtil.ACTION_CHOOSE_PIC:
			// A gallery pick supplies the chosen image in data; when data is null, the URI
			// prepared for the camera is decoded instead.
			if (null != data) {
				cameraImageUri = data.getData();
			}
			bitmap = BitmapUtils.shrinkToLimit(ImagePicker.decodeSampledUri(
					this, cameraImageUri));
			infoManager.uploadImage(bitmap, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.banner_title_btn_left:
			// Like the back key, this goes through decHomeInfoPagerNum.
			onBackKey();
			break;
		case R.id.banner_title_btn_right:
			MtaStats.trackEvent(this, "btn_album_upload");
			// Upload is refused while the stored upload_img_flag is 0, which is also the default
			// when it is absent. It is also refused once the album holds 15 or more photos: with
			// 15 photos, only the limit toast appears and no picker opens.
			if (infoManager.getIntPref("upload_img_flag", 0) == 0) {
				ToastUtil.showShortToast((Context) this, R.string.disabled);
			} else {
				if (photoCount >= 15) {
					ToastUtil.showShortToastText((Context) this, "当前已达照片上传上限");
					break;
				}
				// A fresh URI is created before each pick, so a camera shot has a target that
				// onActivityResult reads.
				cameraImageUri = ImagePicker.createImageUri(this);
				infoManager.showPhotoPicker(cameraImageUri);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall);
		// The grid must be found before onReady, which sets its adapter.
		photoGrid = (GridView) findViewById(R.id.photo_wall);
		onRefresh();
		infoManager = new HomeManager2(this, handler);
		infoManager.addHomeInfoPagerNum();
		initListeners();
		onReady();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the application's photo wall login value to 0 when the page is destroyed.
		CgwApplication.getInstance().setPhotoWallLogin(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the album on each resume so uploads and deletes show up; together with the call
		// in onCreate, the grid is filled twice on first start.
		onReady();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
