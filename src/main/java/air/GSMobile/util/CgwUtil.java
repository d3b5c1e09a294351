/*
 * Static helpers used across the app. They size a ListView to fit its content, sum contest scores,
 * truncate and parse strings, pick random strings and distinct random indexes, and read clock
 * fields. They also format dates and timestamps, round floats, colour text ranges, rewrite icon
 * URLs, and turn sex codes and SDK levels into images and labels. No method holds state or depends
 * on another being called first. The clock getters are fixed to GMT+8, while the date formatters
 * use the device's default time zone.
 */
package air.GSMobile.util;

import air.GSMobile.R;
import air.GSMobile.entity.ContestResult;

import android.content.Context;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public class CgwUtil {

    /**
     * setListViewHeight based on children
     *
     * @param listView the ListView which you want to set height
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the list is left untouched. Otherwise every row is inflated once,
        // outside the recycler, so the cost grows with the item count.
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();
            // Each row is measured with unspecified width and height (measure(0, 0)), so a row's
            // height is its natural height, not its height at the list's actual width. Dividers
            // are then added count - 1 times, e.g. 3 rows of 40px with a 2px divider give 124px,
            // and an empty adapter gives 0.
            for (int i = 0; i < count; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                // Calling this from onCreate may return 0 since views are not
                // immediately created
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            totalHeight += listView.getDividerHeight() * Math.max(0, count - 1);
            // The list must already have layout params, since only their height is changed before
            // they are set back to trigger a new layout.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
        return;
    }

    /**
     * Adds up getScore() over the list, giving 0 for an empty list. A null list throws a
     * NullPointerException from the for-each loop.
     */
    public static int getTotal(List<ContestResult> results) {
        int total = 0;
        for (ContestResult contestResult : results) {
            total += contestResult.getScore();
        }
        return total;
    }

    // convert a version string: 1.1.0 to a integer number: 110
    public static int versionToNum(String versionStr) {
        // Removes every dot and parses what is left, e.g. "1.2.3" becomes 123. Any other non-digit
        // character makes parseInt throw a NumberFormatException.
        return Integer.parseInt(versionStr.replace(".", ""));
    }

    /**
     * truncateStr.
     *
     * @param str  the str.
     * @param txtLength the txt length.
     * @return the string.
     */
    public static String truncateStr(String str, int txtLength) {
        // Null gives an empty string, and everything else is trimmed first. The result is limited
        // to 3 * txtLength UTF-8 bytes and, when it already fits in that many bytes, to 2 *
        // txtLength characters.
        if (str == null) {
            return "";
        }
        String targetStr = null;
        str = str.trim();
        int replaceTxtLength = txtLength * 3;
        int notSubTxtLength = txtLength * 2;
        int realSubStrLength = replaceTxtLength;
        int strLength = str.length();
        // The first cut takes at most 3 * txtLength characters, the byte budget's worst case for
        // single-byte text.
        targetStr = (strLength < replaceTxtLength) ? str.substring(0, strLength)
                : str.substring(0, replaceTxtLength);

        try {
            int targetStrLength = targetStr.getBytes("UTF-8").length;
            // Example with txtLength 5: 20 ASCII characters are cut to 15 characters, which is 15
            // bytes and still within budget, so this step trims them to 10 characters.
            if (targetStrLength <= realSubStrLength && targetStr.length() > notSubTxtLength) {
                targetStr = targetStr.substring(0, notSubTxtLength);
            }

            // Drops one character per pass until the UTF-8 size fits the budget. With txtLength 5
            // and 20 three-byte characters, the first cut is 45 bytes, and the loop shortens it to
            // 5 characters, or 15 bytes.
            while (targetStrLength > realSubStrLength) {
                int subSLengthTemp = --replaceTxtLength;
                // Keeps the substring end within the string when the string was shorter than the
                // first cut.
                if (subSLengthTemp > strLength) {
                    subSLengthTemp = strLength;
                }
                targetStr = str.substring(0, subSLengthTemp);
                targetStrLength = targetStr.getBytes("UTF-8").length;
            }
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 were ever unavailable, the value cut so far is still returned.
            LogUtil.e("StringUtil.truncateStr()" + e);
        }
        return targetStr;
    }

    /**
     * inputStreamToString.
     *
     * @param inputStream the input stream
     * @return the string
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        String result;
        // The reader uses the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer stringBuffer = new StringBuffer();
        String line = null;
        while (true) {
            // readLine strips the line terminators and they are not appended back, so lines are
            // joined with no separator, e.g. "a\nb" becomes "ab".
            line = in.readLine();
            if (line == null) {
                break;
            }
            stringBuffer.append(line);
        }
        result = stringBuffer.toString();
        return result;
    }

    /**
     * getRandomStrFromArray.
     *
     * @param strs the strs
     * @return the random str
     */
    public static String getRandomStrFromArray(String[] strs) {
        Random random = new Random();
        // An empty array makes nextInt(0) throw an IllegalArgumentException, and a null array
        // throws a NullPointerException.
        int index = random.nextInt(strs.length);
        return strs[index];
    }

    /**
     * getRandomStrFromArray.
     *
     * @param context         the context
     * @param stringArrayName the string array name
     * @return the random str
     */
    public static String getRandomStrFromArray(Context context, int stringArrayName) {
        String resultS;
        try {
            // Any failure, including a missing resource or an empty array, is caught and returned
            // as text starting with "exception:" instead of being thrown.
            String[] strs = context.getResources().getStringArray(stringArrayName);
            Random random = new Random();
            int index = random.nextInt(strs.length);
            resultS = strs[index];
        } catch (Exception e) {
            return "exception:" + e;
        }
        return resultS;
    }

    /**
     * getRandomNums.
     *
     * @param getNums the get nums
     * @param rangeNums     the range nums
     * @return the random nums
     */
    public static int[] getRandomNums(int getNums, int rangeNums) {
        // Returns getNums distinct values in [0, rangeNums) in the order they were first drawn.
        // The set rejects repeats, so duplicates are drawn again.
        Set<Integer> set = new HashSet<Integer>();
        Random random = new Random();
        int[] result = new int[getNums];
        int count = 0;
        // getNums must not be larger than rangeNums, or the set can never reach that size and the
        // loop keeps running. getNums of 0 returns an empty array at once.
        while (set.size() < getNums) {
            int randomNumber = random.nextInt(rangeNums);
            if (set.add(randomNumber)) {
                result[count] = randomNumber;
                count++;
            }
        }
        return result;
    }

    /**
     * get the current day of week
     *
     * @return dayOfWeek
     */
    public static int getDayOfWeek() {
        Calendar c = Calendar.getInstance();
        // The zone is set before reading, so the result follows GMT+8 whatever the device's zone
        // is. Calendar numbers the days SUNDAY = 1 to SATURDAY = 7.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    /**
     * get the current time
     *
     * @return int hours of one day
     */
    public static int getHourOfDay() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // A 24-hour value from 0 to 23 in GMT+8.
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        return hourOfDay;
    }

    /**
     * getMinute
     *
     * @return int
     */
    public static int getMinute() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int minute = c.get(Calendar.MINUTE);
        return minute;
    }

    /**
     * @param amount -1: yesterday, 0: today, 1: tomorrow  ...
     * @return the date that you want, formatted as "yyyy-MM-dd"
     */
    public static String getDate(int amount) {
        // Works in the device's default time zone, unlike the GMT+8 getters above. For example,
        // amount -1 on the 1st of a month gives the last day of the previous month, because
        // Calendar rolls the month over.
        Date date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, amount);
        date = cal.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    public static String TimeStamp2DateTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Takes seconds since the epoch and multiplies them by 1000 before building the Date.
        String tsTr = sdf.format(new Date(timeStamp * 1000));
        return tsTr;
    }

    public static String TimeStamp2Date(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Takes milliseconds since the epoch, with no scaling, unlike TimeStamp2DateTime.
        String tsTr = sdf.format(new Date(timeStamp));
        return tsTr;
    }

    /**
     * convertFloat
     *
     * @param scale like 0.001 ==>3; 0.01==>2;0.1==>1
     * @return float
     */
    public static float convertFloat(float f, int scale) {
        // The US symbols make the output always use '.' as the decimal point, which
        // Float.parseFloat needs.
        DecimalFormat df = new DecimalFormat("0", new DecimalFormatSymbols(Locale.US));
        // A scale of 0 or less returns the value unchanged.
        if (scale < 1) {
            return f;
        }
        String format = "0.";
        for (int i = 0; i < scale; i++) {
            format = format + "0";
        }
        // Example: scale 2 builds the pattern "0.00", so 3.14159 becomes "3.14" and then 3.14f.
        // DecimalFormat rounds HALF_EVEN, so 2.345 may give 2.34 or 2.35, depending on its float
        // value.
        df.applyPattern(format);
        String fs = df.format(f);
        float t = Float.parseFloat(fs);
        return t;
    }

    /**
     * set Text Color
     *
     * @param tv    the TextView that you want to set
     * @param color the color value
     * @param start the start index of the position
     * @param end   the end index of the position
     */
    public static void setTextColor(TextView tv, int color, int start, int end) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(tv.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // start and end must lie within the current text. With EXCLUSIVE_INCLUSIVE, text typed at
        // end takes the colour and text typed at start does not.
        spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannable);
    }

    public static String[] itemContainsSplit(String itemContains) {
        // Null or empty input gives an empty array rather than a single empty element.
        if (itemContains == null || itemContains.length() < 1) {
            return new String[0];
        }
        String[] containsArr = itemContains.split(";");
        return containsArr;
    }

    public static String iconTransform(String iconUrl) {
        String end50 = "/50";
        String end30 = "/30";
        String endline = "/";
        // A URL ending in "/50" or "/30" loses its last two characters and gains "100", e.g.
        // ".../50" becomes ".../100". A URL ending in "/" just gains "100", and any other URL is
        // returned as it is.
        if (iconUrl.endsWith(end50) || iconUrl.endsWith(end30)) {
            iconUrl = iconUrl.substring(0, iconUrl.length() - 2);
            iconUrl += 100;
        } else if (iconUrl.endsWith(endline)) {
            iconUrl += 100;
        }
        return iconUrl;
    }

    public static void setSexImage(int item_sex, ImageView sexImg) {
        // 0 maps to the female icon and 1 to the male icon. Any other value clears the image by
        // using a transparent colour resource.
        switch (item_sex) {
            case 0:
                sexImg.setImageResource(R.drawable.icon_personal_female);
                break;
            case 1:
                sexImg.setImageResource(R.drawable.icon_personal_man);
                break;
            default:
                sexImg.setImageResource(R.color.transparent);
        }
    }

    public static String getAndroidVersion(Context context, int sdkVersion) {
        String[] versionInfos = context.getResources().getStringArray(R.array.ANDROID_VERSION);
        int arrayLen = versionInfos.length;
        // Entry 0 of the array is a prefix that goes in front of every result.
        String version=versionInfos[0];
        // 如果设备的sdkVersion 包含在数组中，返回正确的版本号，否则返回 '安卓+版本' 的string
        if (sdkVersion > 0 && sdkVersion < arrayLen) {
            // An sdkVersion from 1 to length - 1 appends the entry at that index. Zero, negative
            // or larger values append the raw number instead.
            version += versionInfos[sdkVersion];
        } else {
            version += sdkVersion;
        }
        return version;
    }

}
