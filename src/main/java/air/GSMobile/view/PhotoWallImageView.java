package air.GSMobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Photo wall cell: a square image as wide as its grid column.
 */
public class PhotoWallImageView extends ImageView {

	public PhotoWallImageView(Context context) {
		super(context);
	}

	public PhotoWallImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height follows width only, so the cell stays square whatever height the grid offers.
		setMeasuredDimension(width, width);
	}
}
