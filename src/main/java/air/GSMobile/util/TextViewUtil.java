package air.GSMobile.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class TextViewUtil {
	/**
	 * TextView文字颜色控制
	 * 如：关键字红色、字体加粗。
	 * 谨慎使用。
	 * @param textView
	 * @param color
	 * @param start
	 * @param end
	 */
	public static void setTextColor(TextView textView, int color, int start, int end) {
		// Rebuilds from the current text so earlier spans survive; start and end must lie within
		// 0..length with start <= end, or setSpan throws.
		SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
		// EXCLUSIVE_INCLUSIVE lets text inserted right at end pick up the color and bold too.
		style.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 设置颜色
		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 设置字体加粗
		textView.setText(style);
	}
	
	/**
	 * TextView文字大小控制
	 * 如：消息数字大于大于2位字号缩小。可以做成统一方法调用
	 * 谨慎使用。
	 * @param textView
	 * @param size
	 * @param start
	 * @param end
	 */
	public static void setTextSize(TextView textView, int size, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
		// AbsoluteSizeSpan with one argument reads size as pixels, not sp.
		style.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 设置字号
		textView.setText(style);
	}
}
