/*
 * Collects a name and a message and submits them as one pipe-separated report, together with
 * device and app details. onCreate reads a stored submission count. onClick checks the limit, the
 * input and the network, then shows a progress dialog, clears the submitting flag and sends the
 * request with a FeedbackResponseCallback. onSubmitSuccess increments and stores the count and
 * closes the screen; onSubmitFailure only shows a failure toast. Both set the flag back so the
 * back key closes the screen again. A text watcher holds the message to 200 characters, and a
 * focus listener hides field hints while a field is being edited.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrabex.util.ApkInfo;
import com.obrabex.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;
	private EditText messageEdit;
	private TextView countText;
	private ImageButton backButton;
	private ImageButton submitButton;
	// true while no submission is pending
	boolean submitting;
	BaseManager feedbackPrefs;
	private String nameText;
	private String messageText;
	/**
	 * Number of accepted submissions, persisted under the preference key "feedback". At 5 or more,
	 * further submissions are refused.
	 */
	int feedbackCount;

	public FeedbackActivity() {
		// Starts true, so the back key closes the screen until a request is in flight.
		submitting = true;
	}

	static void onSubmitSuccess(FeedbackActivity activity) {
		activity.submitting = true;
		ToastUtil.showShortToast((Context) activity, R.string.submit_succ);
		// Incremented and written back before finish, so the limit still holds the next time the
		// screen opens.
		activity.feedbackCount++;
		activity.feedbackPrefs.putPref("feedback",
				Integer.valueOf(activity.feedbackCount));
		activity.finish();
	}

	static void onSubmitFailure(FeedbackActivity activity) {
		activity.submitting = true;
		ToastUtil.showShortToast((Context) activity, R.string.submit_fail);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		case R.id.banner_title_btn_left:
			finish();
			break;
		case R.id.banner_title_btn_right:
			// Example: after five successful submissions the stored count is 5, so this branch
			// shows the limit toast and nothing is sent.
			if (feedbackCount >= 5) {
				ToastUtil.showShortToast((Context) this, R.string.feedback_too_more);
				return;
			} else {
				nameText = this.nameEdit.getText().toString();
				messageText = this.messageEdit.getText().toString();
				// An empty message is refused while an empty name passes. Names longer than 50
				// characters are refused.
				if (messageText.length() <= 0) {
					ToastUtil.showShortToast((Context) this, R.string.feedback_msg_null);
				} else if (nameText.length() > 50) {
					ToastUtil.showShortToast((Context) this, R.string.feedback_name_error);
				} else {
					boolean isNetWorkAvailable = NetworkUtil
							.isNetworkAvailable(this);
					if (!isNetWorkAvailable) {
						ToastUtil.showShortToast((Context) this, R.string.nw_exception);
						return;
					} else {
						ProgressDialogHelper
								.showWithMessageRes(this, R.string.loading_submit);
						// From here until a success or failure handler runs, the back key goes to
						// the superclass instead of dismissing the dialog and finishing.
						submitting = false;
						// platform|openid|cid|mid|version|model|android|height*width|name|message|network
						StringBuffer reportmsg = new StringBuffer();
						// Every field is followed by "|" except the last, the network type. Screen
						// size is written as height*width, for example 1280*720.
						reportmsg.append("android|");

						StringBuffer buf = reportmsg
								.append(this.feedbackPrefs.getStringPref(
										"openid", "0")).append("|");
						StringBuffer buf2 = buf.append(ApkInfo.getCid(this)).append("|");
						StringBuffer buf3 = buf2.append(ApkInfo.getMid(this)).append("|");
						StringBuffer buf4 = buf3.append(ApkInfo.getVersionName(this)).append("|");
						StringBuffer buf5 = buf4.append(DeviceInfo.getDeviceModel()).append("|");
						StringBuffer buf6 = buf5.append(GeneralUtils
								.getAndroidVersionName(this, DeviceInfo.getSdkVersion()))
								.append("|");
						StringBuffer buf7 = buf6.append(DeviceInfo.getScreenHeight(this)).append("*");
						buf7 = buf7.append(DeviceInfo.getScreenWidth(this)).append("|");
						buf7 = buf7.append(nameText).append("|");
						buf7 = buf7.append(messageText).append("|");

						String network_s = DeviceInfo
								.getNetworkInfoTypeName(this);
						// messageText is overwritten with the whole report, so after this line it
						// no longer holds only the user's message.
						messageText = buf7.append(network_s).toString();
						Map map = new HashMap();

						map.put("msg", messageText);
						ApiRequest.request(this, "/report/feedback.ngi", map,
								new FeedbackResponseCallback(this));
						return;
					}

				}
			}
		}
	}

	private final class HintFocusListener implements
			android.view.View.OnFocusChangeListener {

		@Override
		public final void onFocusChange(View view, boolean focuse) {
			EditText editText;
			editText = (EditText) view;
			if (!focuse) {
				// Restores the hint that was saved in the tag on focus gain. getTag is used
				// without a null check, so the tag must have been set by an earlier focus gain.
				editText.setHint(editText.getTag().toString());
			} else {
				CharSequence hint = editText.getHint();
				// The hint is parked in the view's tag so it can be put back when focus leaves.
				editText.setTag(hint.toString());
				editText.setHint("");
			}

		}

		private HintFocusListener() {
		

		}
	}

	private final class LimitTextWatcher implements TextWatcher {

		/**
		 * Characters left out of the 200 allowed; written to countText on every change.
		 */
		int remaining = 200;

		private CharSequence textChar;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public final void afterTextChanged(Editable editable) {
			remaining = 200 - editable.length();
			countText.setText(String.valueOf(remaining));
			this.selectionStart = messageEdit.getSelectionStart();
			selectionEnd = messageEdit.getSelectionEnd();
			// textChar is the text last seen by onTextChanged, which runs before afterTextChanged
			// for the same edit. Example: with 200 characters and the cursor after position 50,
			// typing one more gives length 201 and selection 51..51. The range 50..51 is then
			// deleted, which removes the new character.
			if (textChar.length() > 200) {

				editable.delete(this.selectionStart - 1, this.selectionEnd);
				// Saved first because setText below fires this watcher again and overwrites
				// selectionStart. The nested pass sees 200 characters, so it does not delete
				// again.
				int s = this.selectionStart;
				messageEdit.setText(editable);
				messageEdit.setSelection(s);
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence text, int start,
				int count, int after) {

		}

		@Override
		public final void onTextChanged(CharSequence text,
				int start, int before, int count) {
			this.textChar = text;

		}

		private LimitTextWatcher() {
			super();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedbackPrefs = new BaseManager(this);
		feedbackCount = feedbackPrefs.getIntPref("feedback", 0);
		int titleTextId = R.id.banner_title_text;
		TextView titleText = (TextView) findViewById(titleTextId);
		int titleFeedback = R.string.title_feedback;
		titleText.setText(titleFeedback);
		int backButtonId = R.id.banner_title_btn_left;
		backButton = (ImageButton) findViewById(backButtonId);
		int backTitleButton = R.drawable.title_icon_back;
		backButton.setImageResource(backTitleButton);
		int submitButtonId = R.id.banner_title_btn_right;
		submitButton = (ImageButton) findViewById(submitButtonId);
		int feedbackSubmit = R.drawable.feedback_submit;
		submitButton.setImageResource(feedbackSubmit);
		this.backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		int nameTxtId = R.id.feedback_txt_name;
		this.nameEdit = (EditText) findViewById(nameTxtId);
		int msgTxtId = R.id.feedback_txt_msg;
		this.messageEdit = (EditText) findViewById(msgTxtId);
		int numTxtId = R.id.feedback_txt_num;
		this.countText = (TextView) findViewById(numTxtId);
		// The message field's id has no case in onClick, so its clicks fall through with no
		// action.
		this.messageEdit.setOnClickListener(this);
		this.messageEdit.addTextChangedListener(new LimitTextWatcher());
		HintFocusListener focusListener = new HintFocusListener();
		this.nameEdit.setOnFocusChangeListener(focusListener);
		this.messageEdit.setOnFocusChangeListener(focusListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		int backKey = KeyEvent.KEYCODE_BACK;
		if (keyCode == backKey) {

			// Only acts when no submission is pending; during a request the key goes to the
			// superclass.
			if (this.submitting) {
				ProgressDialogHelper.dismiss();
				finish();
				return true;
			}

		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
