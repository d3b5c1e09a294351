/*
 * Pager adapter for the guide screens that builds one image fragment per background drawable up
 * front and serves them by position. Each fragment shows a background image and a text image, and
 * has a button whose clicks go to FinishClickListener.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageFragmentPageAdapter extends FragmentPagerAdapter {
	private List fragments = null;

	public ImageFragmentPageAdapter(FragmentManager fm, Drawable[] backgroundImg,
			Drawable[] textImg) {
		super(fm);
		fragments = new ArrayList();
		// The length of backgroundImg sets the page count; textImg needs at least as many entries,
		// or indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < backgroundImg.length; ++i) {
			ImageFragmentPageAdapter.ImageFragment guideFragment =
					new ImageFragment(backgroundImg[i], textImg[i]);
			fragments.add(guideFragment);
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same prebuilt fragment instance each time a position is asked for.
		return (Fragment) fragments.get(position);
	}

	/**
	 * Static, so the framework can recreate it; each fragment takes its drawables through the
	 * constructor, not arguments.
	 */
	public static class ImageFragment extends Fragment {
		private Drawable background;
		private Drawable textImage;
		private Button nowButton;

		/**
		 * Leaves both drawables null, so a fragment made this way shows empty images.
		 */
		public ImageFragment() {
		}

		public ImageFragment(Drawable background, Drawable textImage) {
			this.background = background;
			this.textImage = textImage;
		}

		/**
		 * nowButton is assigned only in onCreateView, so before that call it is null and this
		 * throws NullPointerException.
		 */
		public final void setNowButtonVisible(boolean visible) {
			if (visible) {
				this.nowButton.setVisibility(View.VISIBLE);
			} else {
				this.nowButton.setVisibility(View.GONE);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated with a null parent, so the layout's root is not attached to container here.
			View view = inflater.inflate(R.layout.fragment_newguide_image, null);
			ImageView guideImage = (ImageView) view.findViewById(R.id.fragment_newguide_img_bg);
			guideImage.setImageDrawable(this.background);
			ImageView guideText = (ImageView) view.findViewById(R.id.fragment_newguide_img_txt);
			guideText.setImageDrawable(this.textImage);
			this.nowButton = (Button) view.findViewById(R.id.fragment_newguide_btn_now);
			// The listener gets this fragment so its click can act on it.
			this.nowButton.setOnClickListener(new FinishClickListener(this));
			return view;
		}
	}
}
