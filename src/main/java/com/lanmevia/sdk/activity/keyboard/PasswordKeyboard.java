/*
 * Builds and shows a full-screen numeric password pad in a PopupWindow over the host activity.
 * show builds the whole view tree in code: a title, a password EditText that does not bring up the
 * system soft keyboard, ten digit keys whose labels are reshuffled on every call, and delete,
 * clear and confirm keys. Each key gets a listener object constructed with this keyboard instance.
 * The package-private fields for the popup, input field, its Editable and buttons are assigned in
 * show and stay null until it has run, while setListener only stores the reference and can be
 * called at any time.
 */
package com.lanmevia.sdk.activity.keyboard;

import air.GSMobile.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.utils.DimensionUtils;

import java.lang.reflect.Method;
import java.util.Random;

public final class PasswordKeyboard {
    /**
     * Package-private, like inputField, inputEditable, the digit buttons, listener and statusText,
     * so other classes in this package can reach them; the view fields are null until show runs.
     */
    PopupWindow popupWindow;
    private Activity host;
    EditText inputField;
    Editable inputEditable;

    Button digitButton0;
    Button digitButton1;
    Button digitButton2;
    Button digitButton3;
    Button digitButton4;
    Button digitButton5;
    Button digitButton6;
    Button digitButton7;
    Button digitButton8;
    Button digitButton9;
    private Button deleteButton;
    private Button clearButton;
    private Button confirmButton;

    private View rootView;

    /**
     * Initial text handed to show, which calls length() on it, so it must be non-null.
     */
    private String inputText = new String();
    /**
     * Fed to the InputFilter.LengthFilter in show; the constructor replaces this default of 50
     * with 3, so edits are capped at 3 characters.
     */
    private int maxLength = 50;
    /**
     * Replacement hint for the field; an empty string keeps the built-in hint, and null would fail
     * at the length() check in show.
     */
    private String hint = new String();
    PasswordListener listener;
    String statusText;

    /**
     * Only stores values; the host supplies the context for every view, the display size and the
     * popup anchor once show is called.
     */
    public PasswordKeyboard(Activity host, String hint) {
        this.host = host;
        this.hint = hint;
        this.maxLength = 3;
    }

    /**
     * Returns a random permutation of 0-9, one digit per key slot. The array starts all zero, so
     * the uniqueness scan cannot tell whether 0 is taken; the hasZero flag admits 0 once and
     * leaves that slot at its default 0, after which 0 always matches a zero entry and is
     * rejected. Example: draws 3, 0, 0, 7 give slot 0 = 3, slot 1 = 0 through the flag, the second
     * 0 is rejected, and slot 2 = 7.
     */
    private static int[] generateDigitOrder() {
        /* 生成随机数 */
        Random random = new Random();
        int digitOrder[] = new int[10];

        /* 0,免得生成多个0 */
        boolean hasZero = true;

        for (int i = 0; i < 10; ++i) {
            /* searching变量用于控制while循环 */
            boolean searching = true;

            while (searching) {
                /* unique记录该数字是否尚未使用 */
                boolean unique = true;
                int key = random.nextInt(10);

                /* 如果得到0,应该不能再产生0了 */
                if (key == 0 && hasZero) {
                    hasZero = false;
                    searching = false;
                    break;
                }

                // Scans all ten entries, including unfilled slots that are still 0; for keys 1-9
                // this only matches digits already placed.
                for (int j = 0; j < 10; ++j) {
                    if (key == digitOrder[j]) {
                        unique = false;
                        break;
                    }
                }

                if (unique) {
                    digitOrder[i] = key;
                    searching = false;
                }
            }
        }

        return digitOrder;
    }

    public final void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new view tree and a new PopupWindow, reassigns the fields and reshuffles
     * the digit labels; inputText and hint must both be non-null.
     */
    public final void show(String inputText) {
        this.inputText = inputText;

        // Initialised before the dpToPx conversions used for the stroke width and corner radius.
        DimensionUtils.init(host);

        Activity current = host;

        /* 直接建一个布局 */
        LinearLayout layout = new LinearLayout(current);

        /* 设置布局参数 */
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the keypad panel to the bottom of the full-screen RelativeLayout root; the margins
        // are raw pixels, not dp.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(24, 0, 24, 24);

        // Set on each row; the later addView calls with rowParams, which has the same values,
        // replace them.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.setPadding(10, 10, 10, 10);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        /* GradientDrawable设置圆角边 */
        int topColor = Color.parseColor("#91979c");
        int midColor = Color.parseColor("#697076");
        int bottomColor = Color.parseColor("#2d343c");
        int colors[] = {topColor, midColor, bottomColor};
        float roundSize = DimensionUtils.dpToPx(current, 6);
        // Top-to-bottom three-colour gradient with a 1 dp outline and 6 dp corners, used as the
        // panel background.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(DimensionUtils.dpToPx(current, 1), Color.parseColor("#212a37"));
        gradientDrawable.setCornerRadius(roundSize);
        layout.setBackgroundDrawable(gradientDrawable);

        TextView textView = new TextView(current);
        textView.setText("一键支付安全键盘");
        textView.setTextSize(20f);
        textView.setTextColor(Color.parseColor("#d4dce3"));

        textView.setPadding(5, 5, 3, 3);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /* 设置输入框 */
        EditText editText = new EditText(current);
        editText.setHint("请输入密码");
        // Given an ID so it can be fetched again through rootView.findViewById further down.
        editText.setId(R.array.share_url_crazy);
        editText.setSingleLine(true);
        editText.setTextSize(16.0f);
        // The password variation masks the characters shown in the field.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);

        layout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /* 建4个layout数字键盘的每行设置 */
        LinearLayout buttonLayout1 = new LinearLayout(current);
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout1.setLayoutParams(params);
        buttonLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout buttonLayout2 = new LinearLayout(current);
        buttonLayout2.setLayoutParams(params);
        buttonLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout buttonLayout3 = new LinearLayout(current);
        buttonLayout3.setLayoutParams(params);
        buttonLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout buttonLayout4 = new LinearLayout(current);
        buttonLayout4.setLayoutParams(params);
        buttonLayout4.setOrientation(LinearLayout.HORIZONTAL);

        Button button0,button1,button2,button3,button4,button5,button6,button7,button8,button9;

        button0 = new Button(current);
        button0.setId(R.array.share_singer_rank_msg);
        button0.setText("0");
        button0.setTextSize(20.0f);
        button0.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));

        // Zero base width with weight 1 makes the buttons of a row share its width equally; every
        // digit key reuses this one params object.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.weight = 1.0f;
        buttonParams.setMargins(3, 3, 3, 3);

        // Rows hold keys 0-3, 4-7, then 8, 9 and delete, then clear and confirm; the digit labels
        // set here are overwritten with the shuffled order later.
        buttonLayout1.addView(button0, buttonParams);
        button1 = new Button(current);
        button1.setId(R.array.ANDROID_VERSION);
        button1.setText("1");
        button1.setTextSize(20.0f);
        button1.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));
        buttonLayout1.addView(button1, buttonParams);

        button2 = new Button(current);
        button2.setId(R.array.share_main_title);
        button2.setText("2");
        button2.setTextSize(20.0f);
        button2.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));
        buttonLayout1.addView(button2, buttonParams);

        button3 = new Button(current);
        button3.setId(R.array.share_main_msg);
        button3.setText("3");
        button3.setTextSize(20.0f);
        button3.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));
        buttonLayout1.addView(button3, buttonParams);

        button4 = new Button(current);
        button4.setId(R.array.share_music_title);
        button4.setText("4");
        button4.setTextSize(20.0f);
        button4.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));

        button5 = new Button(current);
        button5.setId(R.array.share_music_summary);
        button5.setText("5");
        button5.setTextSize(20.0f);
        button5.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));

        button6 = new Button(current);
        button6.setId(R.array.share_singer_rank_title);
        button6.setText("6");
        button6.setTextSize(20.0f);
        button6.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));

        button7 = new Button(current);
        button7.setId(R.array.share_singer_rank_summary);
        button7.setText("7");
        button7.setTextSize(20.0f);
        button7.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));

        buttonLayout2.addView(button4, buttonParams);
        buttonLayout2.addView(button5, buttonParams);
        buttonLayout2.addView(button6, buttonParams);
        buttonLayout2.addView(button7, buttonParams);

        button8 = new Button(current);
        button8.setId(R.array.share_crazy_beyond_title);
        button8.setText("8");
        button8.setTextSize(20.0f);
        button8.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));

        button9 = new Button(current);
        button9.setId(R.array.share_crazy_beyond_summary);
        button9.setText("9");
        button9.setTextSize(20.0f);
        button9.setBackgroundDrawable(ButtonDrawables.numberKeyBackground(current));

        deleteButton = new Button(current);
        deleteButton.setId(R.array.share_challenge_msg);
        deleteButton.setText("删除");
        deleteButton.setTextSize(20.0f);
        deleteButton.setBackgroundDrawable(ButtonDrawables.functionKeyBackground(current));

        buttonLayout3.addView(button8, buttonParams);
        buttonLayout3.addView(button9, buttonParams);

        LinearLayout.LayoutParams paramOnlyDigits = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 2 makes delete as wide as two digit keys in row 3, while clear and confirm split
        // row 4 evenly.
        paramOnlyDigits.weight = 2.0f;
        paramOnlyDigits.setMargins(3, 3, 3, 3);
        buttonLayout3.addView(deleteButton, paramOnlyDigits);

        clearButton = new Button(current);
        clearButton.setId(R.array.share_crazy_title);
        clearButton.setText("清空");
        clearButton.setTextSize(20.0f);
        clearButton.setBackgroundDrawable(ButtonDrawables.functionKeyBackground(current));

        confirmButton = new Button(current);
        confirmButton.setId(R.array.share_crazy_summary);
        confirmButton.setText("确定");
        confirmButton.setTextSize(20.0f);
        confirmButton.setBackgroundDrawable(ButtonDrawables.functionKeyBackground(current));

        buttonLayout4.addView(clearButton, paramOnlyDigits);
        buttonLayout4.addView(confirmButton, paramOnlyDigits);

        layout.addView(buttonLayout1, rowParams);
        layout.addView(buttonLayout2, rowParams);
        layout.addView(buttonLayout3, rowParams);
        layout.addView(buttonLayout4, rowParams);

        RelativeLayout rootLayout = new RelativeLayout(current);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundDrawable(ButtonDrawables.overlayBackground());
        // Added without params, so the panel keeps the RelativeLayout params set on it earlier,
        // including ALIGN_PARENT_BOTTOM.
        rootLayout.addView(layout);

        rootView = rootLayout;

        /* 找到输入框并做相应的处理 */
        inputField = (EditText) rootView.findViewById(R.array.share_url_crazy);
        // Cannot take focus from a tap, so touching the field does not open an input method.
        inputField.setFocusable(false);

        // A non-empty initial text is shown with the cursor after its last character; an empty one
        // leaves the field blank so the hint shows.
        if (this.inputText.length() > 0) {
            inputField.setText(this.inputText);
            inputField.setSelection(inputText.length());
        }

        // Caps later edits at maxLength characters, which is 3 after construction.
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(maxLength)};

        inputField.setFilters(inputFilter);

        /* 调用EditText的setShowSoftInputOnFocus方法 */
        EditText editText1 = inputField;
        // setShowSoftInputOnFocus(false) is called through reflection to keep the system soft
        // keyboard hidden; if lookup or invoke throws, for example where the method does not
        // exist, the exception is dropped and only setFocusable(false) applies.
        Class editTextClass = editText1.getClass();

        Method method;
        Class cls[] = new Class[1];
        cls[0] = boolean.class;
        Boolean dontShowKeyboard = false;

        try {
            method = editTextClass.getMethod("setShowSoftInputOnFocus", cls);
            method.setAccessible(true);
            method.invoke(editText1, dontShowKeyboard);
        } catch (Exception ignored) {
        }

        // Taken after setText; in an EditText this Editable holds the displayed text, so changes
        // made to it appear in the field.
        inputEditable = inputField.getEditableText();

        if (this.hint.length() != 0) {
            inputField.setHint(this.hint);
        }

        /* 设置数字按钮的ID并设,显示文字 */
        digitButton0 = (Button) rootView.findViewById(R.array.share_singer_rank_msg);
        digitButton1 = (Button) rootView.findViewById(R.array.ANDROID_VERSION);
        digitButton2 = (Button) rootView.findViewById(R.array.share_main_title);
        digitButton3 = (Button) rootView.findViewById(R.array.share_main_msg);
        digitButton4 = (Button) rootView.findViewById(R.array.share_music_title);
        digitButton5 = (Button) rootView.findViewById(R.array.share_music_summary);
        digitButton6 = (Button) rootView.findViewById(R.array.share_singer_rank_title);
        digitButton7 = (Button) rootView.findViewById(R.array.share_singer_rank_summary);
        digitButton8 = (Button) rootView.findViewById(R.array.share_crazy_beyond_title);
        digitButton9 = (Button) rootView.findViewById(R.array.share_crazy_beyond_summary);
        deleteButton = (Button) rootView.findViewById(R.array.share_challenge_msg);
        clearButton = (Button) rootView.findViewById(R.array.share_crazy_title);
        confirmButton = (Button) rootView.findViewById(R.array.share_crazy_summary);

        // Each listener receives this keyboard, giving it access to the package-private fields.
        digitButton0.setOnClickListener(new DigitZeroClickListener(this));
        digitButton1.setOnClickListener(new DigitOneClickListener(this));
        digitButton2.setOnClickListener(new DigitTwoClickListener(this));
        digitButton3.setOnClickListener(new DigitThreeClickListener(this));
        digitButton4.setOnClickListener(new DigitFourClickListener(this));
        digitButton5.setOnClickListener(new DigitFiveClickListener(this));
        digitButton6.setOnClickListener(new DigitSixClickListener(this));
        digitButton7.setOnClickListener(new DigitSevenClickListener(this));
        digitButton8.setOnClickListener(new DigitEightClickListener(this));
        digitButton9.setOnClickListener(new DigitNineClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        // The key at slot k is labelled digitOrder[k]; for example, with an order starting {3, 0,
        // 7}, the first three keys of row 1 read 3, 0 and 7, so a digit's position changes from
        // one show to the next.
        int[] digitOrder = generateDigitOrder();

        digitButton0.setText(digitOrder[0] + "");
        digitButton1.setText(digitOrder[1] + "");
        digitButton2.setText(digitOrder[2] + "");
        digitButton3.setText(digitOrder[3] + "");
        digitButton4.setText(digitOrder[4] + "");
        digitButton5.setText(digitOrder[5] + "");
        digitButton6.setText(digitOrder[6] + "");
        digitButton7.setText(digitOrder[7] + "");
        digitButton8.setText(digitOrder[8] + "");
        digitButton9.setText(digitOrder[9] + "");

        Display display = host.getWindowManager().getDefaultDisplay();

        // Sized to the whole display and created focusable, so it takes touch and key input ahead
        // of the activity beneath.
        popupWindow = new PopupWindow(rootView, display.getWidth(), display.getHeight(), true);
        popupWindow.setBackgroundDrawable(ButtonDrawables.overlayBackground());
        // Anchored on the first child of the activity's content view, with bottom-left gravity and
        // zero offsets.
        popupWindow.showAtLocation(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0),
                Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        popupWindow.update();


    }
}
