/*
 * Computes an age from the year part of a birthday string and passes avatar image loading to
 * ImageHelper, using the activity it was constructed with.
 */
package air.GSMobile.core;

import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.widget.ImageView;

import java.util.Calendar;

public final class AvatarManager extends BaseManager {
	private Activity hostActivity;
	
	public AvatarManager(Activity activity) {
		super(activity);
		this.hostActivity = activity;
	}
	
	public static int getAge(String birthday) {
		int age = 0;
		try {
			if (!"".equals(birthday)) {
				Calendar calendar = Calendar.getInstance();
				int currentYear = calendar.get(1);
				// The year is the text before the first hyphen. A null birthday or an unparsable
				// year is caught and leaves age at 0, and so does a birth year that is not before
				// the current year.
				int birthYear = Integer.parseInt(birthday.split("-")[0]);
				if (currentYear - birthYear > 0) {
					age = currentYear - birthYear;
				}
				return age;
			}
		} catch (Exception e) {
		}
		return age;
	}
	
	public final void showAvatar(ImageView imageView, String iconUrl) {
		ImageHelper.loadHomeIcon(this.hostActivity, imageView, iconUrl);
	}
}
