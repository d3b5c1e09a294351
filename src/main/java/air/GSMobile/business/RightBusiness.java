/*
 * Supplies the right-hand menu: five entries in a fixed order, each carrying an icon selector, a
 * title string and a key. It also loads avatars as 100x100 circle images and derives an age from a
 * birthday string.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.slidingview.menu.MenuItem;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RightBusiness extends CgwBusiness {
	private Activity activity;

	public RightBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public List<MenuItem> initRightOptions() {
		List<MenuItem> rightOptions = new ArrayList<MenuItem>();
		rightOptions.add(new MenuItem(R.drawable.right_option_storage_selector, R.string.storage, "storage"));
		rightOptions.add(new MenuItem(R.drawable.right_option_cdkey_selector, R.string.cdkey_title, "gift_exchange")); // 礼品兑换
		rightOptions.add(new MenuItem(R.drawable.right_option_signin_selector, R.string.signin, "signin"));// 签到
		rightOptions.add(new MenuItem(R.drawable.right_option_freegift_selector, R.string.freegift, "freegift"));// 免费领取
		rightOptions.add(new MenuItem(R.drawable.right_option_message_center_selector, R.string.message_center,"message_center"));
		return rightOptions;
	}

	public void setCircleImg(ImageView imageView, String url, int defaultDrawable) {
		ImgUtil.AsyncSetCircleImg(activity, imageView, url, defaultDrawable, 100, 100);
	}

	/**
	 * Only the year before the first "-" is compared with the current year; month and day are
	 * ignored. An empty, null or unparseable string, or a result that is not positive, gives 0. A
	 * null string throws inside the try and is caught there.
	 */
	public int getAge(String birthday) {
		int i = 0;
		try {
			if (!"".equals(birthday)) {
				int curYear = Calendar.getInstance().get(Calendar.YEAR);
				int birthYear = Integer.parseInt(birthday.split("-")[0]);
				if (curYear - birthYear > 0) {
					i = curYear - birthYear;
				}
			}
		} catch (Exception e) {
		}
		return i;
	}

}
