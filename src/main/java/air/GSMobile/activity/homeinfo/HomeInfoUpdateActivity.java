/*
 * Lets the user edit their own profile: nickname, sex, birthday, region, pk-words text and head or
 * background picture. onCreate loads the stored profile for the id in the info_id preference and
 * fills the form. The inner listeners keep sex, region and regionText current as the user edits.
 * The right banner button reads the form and passes everything to HomeManager2.updateHomeInfo.
 * Picture changes run through a camera or gallery pick, a crop and an upload in onActivityResult,
 * and manager results come back through the UpdateInfoHandler built on this activity.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.activity.BaseActivity;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.dialog.BirthdayDialog;
import air.GSMobile.model.PlayListDetail;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.ImagePicker;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.util.CameraUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeInfoUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Clears the hint while the field has focus and restores it on blur, stashing it in the view's
	 * tag. Mode 1 moves the hint and mode 0 moves the text instead. The constructor sets mode 1,
	 * so only the hint branch runs.
	 */
	private final class HintToggleFocusListener implements View.OnFocusChangeListener {
		private int hintMode = 0;

		public HintToggleFocusListener() {
			this.hintMode = 1;
		}

		final public void onFocusChange(View view, boolean hasFocus) {
			EditText v = (EditText) view;
			if (this.hintMode  == 1)
			{
				if (!hasFocus) {
					v.setHint(v.getTag().toString());
				} else {
					v.setTag(v.getHint().toString());
					v.setHint("");
				}
			}else if(this.hintMode == 0)
			{
				if (!hasFocus) {
					v.setText((v.getTag().toString()));
				} else {
					v.setTag(v.getText().toString());
					v.setText("");
				}
			}
		}
	}

	/**
	 * Serves both region spinners: level 0 is the province spinner, and any other level is the
	 * city spinner. Choosing a province rebuilds the city adapter from infoManager.getPositionList
	 * and installs a level-1 listener on it. Either choice rebuilds regionText as
	 * province-dash-city; for example, province A with city B gives A-B.
	 */
	private final class RegionSpinnerListener implements
			AdapterView.OnItemSelectedListener {
		private int regionLevel;

		public RegionSpinnerListener(int currentLevel) {
			this.regionLevel = currentLevel;
		}

		final public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long viewId) {
			if (this.regionLevel == 0) {
				region[0] = adapterView.getItemAtPosition(position).toString();
				List citiesList = infoManager
						.getPositionList(region[0]);
				if (citiesList != null) {
					citySpinner.setClickable(true);
					citySpinner.setVisibility(View.VISIBLE);
					cityAdapter = new ArrayAdapter(
							HomeInfoUpdateActivity.this,
							android.R.layout.simple_spinner_item,
							citiesList);
					cityAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					citySpinner.setAdapter(cityAdapter);
					// Preselects the saved city, region[1], at the index that indexOfName returns
					// for it in the new list.
					citySpinner.setSelection(infoManager
							.indexOfName(region[1], citiesList));
					citySpinner
							.setOnItemSelectedListener(new RegionSpinnerListener(
									1));
					// An empty list hides the city spinner and rebuilds regionText with an empty
					// city before returning.
					if (citiesList.size() == 0) {
						citySpinner.setVisibility(View.GONE);
						citySpinner.setClickable(false);
						region[1] = "";
						regionText = region[0] + "-" + region[1];
						return;
					} else {
						// cityClickPending starts false, so the first non-empty province selection
						// only sets the flag; every later one opens the city dropdown through
						// performClick.
						if (cityClickPending) {
							citySpinner.performClick();
						} else {
							cityClickPending = true;
						}
					}
				}
			} else {
				// A city choice replaces only region[1]; region[0] keeps the current province.
				region[1] = adapterView.getItemAtPosition(position).toString();
			}
			regionText = region[0] + "-" + region[1];
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	/**
	 * Maps the radio state to sex: 1 for the man button and 0 for the female one. If neither is
	 * checked, sex keeps its previous value.
	 */
	private final class SexCheckedListener implements
			RadioGroup.OnCheckedChangeListener {
		private SexCheckedListener() {
		}

		final public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (manRadio.isChecked()) {
				sex = 1;
			} else if (femaleRadio.isChecked()) {
				sex = 0;
			}
		}
	}

	/**
	 * Caps an EditText at maxLength characters. Field index 1 also updates the remaining-count
	 * label; for example, 18 characters under a limit of 25 shows 7.
	 */
	public final class LimitTextWatcher implements TextWatcher {
		private String previousText;
		private EditText watchedField;
		private int selectionStart;
		private int selectionEnd;
		private int fieldIndex = 0;
		private int maxLength = 0;

		public LimitTextWatcher(int fieldIndex, EditText text, int maxLength) {
			this.fieldIndex = fieldIndex;
			this.watchedField = text;
			this.maxLength = maxLength;

		}

		public final void afterTextChanged(Editable editable) {
			// Trims the excess from the end. Editing the Editable inside afterTextChanged triggers
			// the watcher again with the shorter text.
			if (editable.length() > maxLength) {
				editable = editable.delete(maxLength, editable.length());
			}
			if (fieldIndex == 1) {
				pwdCountText
						.setText(String.format(
								HomeInfoUpdateActivity.this
										.getString(R.string.homeinfo_msg_desc_num),
								new Object[] { Integer.valueOf(this.maxLength
										- editable.length()) }));
			}
			// previousText was captured in onTextChanged. When it was longer than maxLength, the
			// character before the cursor is also removed and the cursor is put back at the old
			// start offset.
			this.selectionStart = this.watchedField.getSelectionStart();
			this.selectionEnd = this.watchedField.getSelectionEnd();
			if (this.previousText.length() > this.maxLength) {
				editable.delete(this.selectionStart - 1, this.selectionEnd);
				int start = this.selectionStart;
				this.watchedField.setText(editable);
				this.watchedField.setSelection(start);
			}
		}

		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Records the text after each change, for the length check in afterTextChanged.
			this.previousText = s.toString();
		}
	}

	/**
	 * Created during field initialisation, so it already exists when onCreate hands it to
	 * HomeManager2 and when onClick hands it to BirthdayDialog.
	 */
	private Handler handler = new UpdateInfoHandler(this);

	private EditText nameEdit;

	private RadioGroup sexGroup;

	private RadioButton manRadio;

	private RadioButton femaleRadio;

	TextView birthdayText;

	private EditText pwdEdit;

	private Spinner provinceSpinner;

	private Spinner citySpinner;

	ImageView photoView;

	private BirthdayDialog datePicker;

	private TextView pwdCountText;

	private String birthdayValue = "";

	/**
	 * Index 0 holds the province and index 1 the city; onCreate may replace the whole array with
	 * the split location.
	 */
	private String[] region = new String[2];

	String nicknameInput = "";

	/**
	 * 1 for male and 0 for female, the same values userInfo.sex uses.
	 */
	int sex = 0;

	String regionText = "";

	String birthdayInput = "";

	String passwordInput = "";

	private ArrayAdapter cityAdapter;

	private ArrayAdapter provinceAdapter;

	private List provinces = new ArrayList();

	HomeManager2 infoManager;

	private PlayListDetail userInfo;

	/**
	 * Set by the first non-empty province selection; later province selections then open the city
	 * list automatically.
	 */
	private boolean cityClickPending = false;

	private Uri photoUri = null;

	/**
	 * 0 for the head photo and 1 for the background, as passed by onClick; kept for the crop and
	 * upload steps.
	 */
	int photoSource = 0;

	/**
	 * Records the target before checking the upload_img_flag preference; a value of 0 shows the
	 * disabled toast and skips the picker.
	 */
	private void pickPhoto(int source) {
		photoSource = source;
		if (infoManager.getIntPref("upload_img_flag", 0) == 0) {
			ToastUtil.showShortToast((Context) this, R.string.disabled);
			return;
		}
		// The new URI is kept so the camera result can be cropped from it in onActivityResult.
		photoUri = ImagePicker.createImageUri(this);
		infoManager.showPhotoPicker(photoUri);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result skips all picture handling.
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (requestCode) {
		case CameraUtil.ACTION_TAKE_PIC:
			photoUri = ImagePicker.cropImage(this, photoUri, photoSource);
			break;
		case CameraUtil.ACTION_CHOOSE_PIC:
			// A gallery result supplies its own URI; a null intent leaves the earlier URI in place
			// for cropping.
			if (data != null) {
				photoUri = data.getData();
			}
			photoUri = ImagePicker.cropImage(this, photoUri, photoSource);
			break;
		case CameraUtil.ACTION_CROP_PIC:
			// The crop result in photoUri is decoded and uploaded for the source chosen in
			// pickPhoto.
			Bitmap photoBitmap = ImagePicker.decodeSampledUri(this, photoUri);
			infoManager.uploadImage(photoBitmap, photoSource);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeinfo_update_photo_layout:
			pickPhoto(0);
			break;
		case R.id.homeinfo_update_bgpic_txt:
			pickPhoto(1);
			break;
		case R.id.homeinfo_update_brithday_txt:
			if (datePicker == null) {
				// The dialog is created once, on first use, and then reused; it is given handler,
				// the same handler HomeManager2 posts to.
				datePicker = new BirthdayDialog(this, handler);
			}
			datePicker.show(birthdayText.getText().toString());
			return;
		case R.id.banner_title_btn_left:
			finish();
			break;
		case R.id.banner_title_btn_right:
			// Without a network, the form is not read and nothing is sent.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showShortToast((Context) this, R.string.no_network);
				return;
			}
			nicknameInput = nameEdit.getText().toString();
			birthdayInput = birthdayText.getText().toString();
			
			passwordInput = pwdEdit.getText().toString();
			
			// A blank nickname falls back to the stored name, so clearing the field keeps the
			// current name.
			if (nicknameInput.equals("")) {
				nicknameInput = this.userInfo.name.toString();
			}
			// A second network check; this one shows the network-exception message instead of
			// no_network.
			if (!NetworkUtil.isNetworkAvailable(HomeInfoUpdateActivity.this)) {
				ToastUtil.showShortToast(
						(Context) HomeInfoUpdateActivity.this,
						R.string.nw_exception);
			} else {
				try {
					// Re-decodes each value as UTF-8 from its bytes in the platform default
					// encoding before sending.
					nicknameInput = new String(nicknameInput.getBytes(), "UTF-8");// 用户名
					birthdayInput = new String(birthdayInput.getBytes(), "UTF-8");// 生日
					regionText = new String(regionText.getBytes(), "UTF-8");// 地址
					passwordInput = new String(passwordInput.getBytes(), "UTF-8");// 签名
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// sex and regionText come from the listeners, not from the views read above.
				infoManager.updateHomeInfo(nicknameInput,
						sex, regionText, birthdayInput,
						passwordInput);
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeinfo_update);
		// Built with this activity's handler, so the manager's results arrive in
		// UpdateInfoHandler.
		infoManager = new HomeManager2(this, this.handler);
		TextView textView = (TextView) findViewById(R.id.banner_title_text);
		textView.setText("修改资料");
		ImageButton imageButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		imageButton.setOnClickListener(this);
		imageButton.setImageResource(R.drawable.title_icon_back);
		imageButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
		imageButton.setImageResource(R.drawable.homeinfo_btn_finish);
		imageButton.setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.homeinfo_update_photo);
		findViewById(R.id.homeinfo_update_photo_layout).setOnClickListener(this);
		findViewById(R.id.homeinfo_update_bgpic_txt).setOnClickListener(this);
		nameEdit = ((EditText) findViewById(R.id.homeinfo_update_name_edt));
		// The nickname is limited to 10 characters with no counter; pk words, set up below, are
		// limited to 25 and shown with a counter label.
		nameEdit.addTextChangedListener(new LimitTextWatcher(0, nameEdit, 10));
		sexGroup = ((RadioGroup) findViewById(R.id.homeinfo_update_sex_rg));
		sexGroup.setOnCheckedChangeListener(new SexCheckedListener());
		manRadio = ((RadioButton) findViewById(R.id.homeinfo_update_sex_man));
		femaleRadio = ((RadioButton) findViewById(R.id.homeinfo_update_sex_felman));
		birthdayText = (TextView) findViewById(R.id.homeinfo_update_brithday_txt);
		birthdayText.setOnClickListener(this);
		pwdEdit = (EditText) findViewById(R.id.homeinfo_update_pkword_edt);
		pwdEdit.addTextChangedListener(new LimitTextWatcher(1, pwdEdit, 25));
		pwdEdit.setOnFocusChangeListener(new HintToggleFocusListener());
		provinceSpinner = (Spinner) findViewById(R.id.homeinfo_update_spinner_province);
		citySpinner = (Spinner) findViewById(R.id.homeinfo_update_spinner_city);
		pwdCountText = (TextView) findViewById(R.id.homeinfo_update_txt_pkwords_num);
		// Starts the counter at the full 25. Setting saved text later fires the watcher, which
		// updates the label.
		pwdCountText.setText(String.format(
				getString(R.string.homeinfo_msg_desc_num), Integer
						.valueOf(25)));

		String userid = infoManager.getStringPref("info_id", "");
		// Profile for the id stored in the info_id preference; the rest of onCreate reads this
		// object's fields directly.
		userInfo = infoManager.getHomeInfo(userid);
		new StringBuilder("homeInfo.getName():").append(userInfo.name);
		nameEdit.setText(userInfo.name.toString());
		// A sex value other than 0 or 1 leaves both buttons as the layout set them.
		if (userInfo.sex == 0) {
			femaleRadio.setChecked(true);
			manRadio.setChecked(false);
		} else if (userInfo.sex == 1) {
			femaleRadio.setChecked(false);
			manRadio.setChecked(true);
		}
		birthdayValue = userInfo.getBirthday();
		// A missing birthday defaults to today as year-month-day, with the month counted from 1
		// and no zero padding.
		if (birthdayValue == null || "".equals(birthdayValue)) {
			Calendar instance = Calendar.getInstance();
			birthdayValue = new StringBuilder(String.valueOf(instance
					.get(Calendar.YEAR))).append("-")
					.append(1 + instance.get(Calendar.MONTH)).append("-")
					.append(instance.get(Calendar.DATE)).toString();
		}

		birthdayText.setText(birthdayValue);

		if (!"".equals(userInfo.getPkWords())) {
			pwdEdit.setText(userInfo.getPkWords().toString());
		}

		infoManager.showHeadImage(photoView, userInfo.icon);
		// A location such as A-B fills both slots, and A alone leaves the city empty. A bare dash
		// splits into no parts and clears both. With more than two parts, only the first two are
		// read later.
		String[] userArea = userInfo.getLocation().split("-");
		if (userArea.length <= 0) {
			region[0] = "";
			region[1] = "";
		} else if (userArea.length == 1) {
			region[0] = userArea[0];
			region[1] = "";
		} else {
			region = userArea;
		}
		// indexOfName below finds the saved province's position in this list.
		provinces = infoManager.loadProvinces();// 得到所有的省份数据
		provinceAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, provinces);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);

		provinceSpinner.setSelection(infoManager.indexOfName(region[0],
				provinces));
		
		// The listener is attached last, so the first selection it reports loads the cities for
		// the saved province.
		provinceSpinner.setOnItemSelectedListener(new RegionSpinnerListener(0));
	}

	/**
	 * Back closes the screen. Every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
