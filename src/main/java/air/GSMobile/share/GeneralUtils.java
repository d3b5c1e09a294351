/*
 * Stateless static helpers for the UI and data code: version and date formatting, random choices,
 * stream reading, list sizing, text highlighting and shortening, and image URL rewriting. Each
 * Random and SimpleDateFormat is created fresh per call, so no state carries over between calls.
 * Methods that read Android resources take a Context.
 */
package air.GSMobile.share;

import air.GSMobile.R;
import air.GSMobile.model.TimeRange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class GeneralUtils {

	/**
	 * 去掉版本号中的点后转换为整数
	 * 
	 * @param version_code
	 * @return versionCode
	 */
	public static int parseVersionCode(String version_code) {
		// Example: "1.2.3" becomes 123. Non-numeric text throws NumberFormatException to the
		// caller.
		version_code = version_code.replace(".", "");
		int code = Integer.parseInt(version_code);
		return code;
	}

	public static int totalScore(List<TimeRange> rangeList) {
		int total_count = 0;
		for (TimeRange range : rangeList) {
			total_count += range.getScore();
		}
		return total_count;
	}

	/**
	 * Adds days to the current local date and goes back when days is negative; for example, -1
	 * yields yesterday in yyyy-MM-dd form.
	 */
	public static String getDateAfterDays(int days) {
		Date today = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(today);
		cal.add(Calendar.DAY_OF_MONTH, days);
		Date tomorrow = cal.getTime();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		return ft.format(tomorrow);
	}

	/**
	 * 时间戳转日期格式
	 * 
	 * @param timeStamp
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long timeStamp) {
		// Takes seconds, unlike formatDate, which takes milliseconds. An input of 0 formats as the
		// epoch in the device's time zone.
		long tmp = timeStamp * 1000L;
		Date date = new Date(tmp);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str_date = format.format(date);
		return str_date;
	}

	/**
	 * When the lookup fails, returns "exception:" followed by the error. This includes an empty
	 * array, where nextInt(0) throws.
	 */
	public static String pickRandomString(Context c, int stringArrayId) {
		String result = "exception:";
		try {
			Resources res = c.getResources();
			String[] strArr = res.getStringArray(stringArrayId);
			Random rnd = new Random();
			int index = rnd.nextInt(strArr.length);
			result = strArr[index];
		} catch (Exception e) {
			result += e;
		}
		return result;
	}

	/**
	 * 从InputStream中读取数据，转换成String返回
	 */
	public static String readStream(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		String line = null;
		// readLine strips line breaks and nothing adds them back, so lines are joined with no
		// separator. The stream is decoded with the platform charset and is not closed.
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		String str = sb.toString();
		return str;
	}

	/**
	 * 0 selects the female icon, 1 the male icon, and any other value a transparent resource.
	 */
	public static void setGenderIcon(int sex, ImageView ivSex) {
		switch (sex) {
		case 0:
			ivSex.setImageResource(R.drawable.icon_personal_female);
			break;
		case 1:
			ivSex.setImageResource(R.drawable.icon_personal_man);
			break;
		default:
			ivSex.setImageResource(R.color.transparent);
			break;
		}
	}

	/**
	 * 根据所有子项的高度重新计算ListView的高度
	 */
	public static void setListViewHeight(ListView listView) {
		// Sizes the list so every row shows at once, which requires the adapter to be set
		// beforehand.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Passing null builds a fresh row view for each position rather than reusing one.
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 divider heights. For example, three
		// 50-pixel rows with 2-pixel dividers give 154.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, count - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Colours the text red from index 6 up to end, so end must lie between 6 and the text length.
	 * EXCLUSIVE_INCLUSIVE makes text inserted at end join the red span.
	 */
	public static void highlightFrom(TextView tv, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(tv.getText());
		style.setSpan(new ForegroundColorSpan(Color.RED), 6, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(style);
	}

	/**
	 * Returns size distinct values in [0, range), in the order they were drawn. size must not
	 * exceed range, or the loop never finishes.
	 */
	public static int[] pickRandomIndices(int size, int range) {
		Set<Integer> set = new HashSet<Integer>();
		Random r = new Random();
		int[] numbers = new int[size];
		int index = 0;
		while (set.size() < size) {
			int element = r.nextInt(range);
			if (set.add(element)) {
				numbers[index++] = element;
			}
		}
		return numbers;
	}

	public static String formatDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date(time));
		return date;
	}

	public static String getAndroidVersionName(Context context, int versionCode) {
		Resources res = context.getResources();
		String[] androidVersionArray = res.getStringArray(R.array.ANDROID_VERSION);
		final int STRING_ARRAY_LENGTH = androidVersionArray.length;
		String androidVersionName = null;

		// Entry 0 is a prefix. Codes 1 to length-1 append the matching entry; any other code
		// appends the number itself. With 20 entries, code 25 gives the prefix plus "25".
		if (versionCode > 0 && versionCode < STRING_ARRAY_LENGTH) {
			androidVersionName = androidVersionArray[0] + androidVersionArray[versionCode];
		} else {
			androidVersionName = androidVersionArray[0] + versionCode;
		}

		return androidVersionName;
	}

	/**
	 * @description 为了显示优化,截取字符串,使其UTF-8编码后不超过12个字节
	 * */

	public static String truncateString(String str) {
		if (str == null) {
			return "";
		}
		// 首先去掉str中的空白字符
		String trimmed = str.trim();
		int trimmedLength = trimmed.length();
		// 确定下需要截取的字符串长度
		String rs = trimmed.substring(0, trimmedLength < 12 ? trimmedLength : 12);

		// Example: twelve ASCII letters make 12 bytes, so only the first 8 are kept. Five CJK
		// characters make 15 bytes; the loop re-takes all five while NeedLength exceeds 5, then
		// four characters give 12 bytes and the loop ends. Over 12 bytes the 8-character rule is
		// skipped.
		try {
			// 计算字符串转化为UTF-8字符串后的长度
			int lenth = rs.getBytes("UTF-8").length;
			int NeedLength = 12;
			// 字节数未超过12但字符多于8个时,只保留前8个字符
			if ((lenth <= 12) && (rs.length() > 8)) {
				rs = rs.substring(0, 8);
			}
			// 然后不断得切割字符串，直至长度不超过12
			while (lenth > 12) {
				rs = trimmed.substring(0, --NeedLength > trimmedLength ? trimmedLength
						: NeedLength);
				lenth = rs.getBytes("UTF-8").length;
			}
		} catch (UnsupportedEncodingException e) {
			new StringBuilder("StringUtil.truncateStr()").append(e);
		}

		return rs;

	}

	public static String normalizeImageUrl(String url) {
		// A trailing /50 or /30 becomes /100, and a bare trailing slash gets 100 appended; for
		// example, ".../30" becomes ".../100". Other URLs pass through unchanged, and a null url
		// throws.
		if (url.endsWith("/50") || url.endsWith("/30")) {
			url = url.substring(0, url.length() - 2);
			url = url + "100";
		} else {
			if (url.endsWith("/")) {
				url = url + "100";
			}
		}
		return url;
	}
}
