package air.GSMobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Announcement banner image: as wide as its slot, 335/600 of that high.
 */
public class AnnouncementImageView extends ImageView {

	public AnnouncementImageView(Context context) {
		super(context);
	}

	public AnnouncementImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored. In integer math, a width of 720 gives 720 × 335 / 600 = 402
		// pixels.
		setMeasuredDimension(width, width * 335 / 600);
	}
}
