/*
 * Presents a three-page image guide in a ViewPager, with a RadioGroup indicator and a skip button.
 * onCreate builds the page adapter from two parallel drawable arrays, one for images and one for
 * text. It also wires listeners for the pager, its touch events and the indicator, and sets the
 * swipe thresholds used by the gesture base class. The static helpers let those listener classes
 * switch pages, show or hide the skip button and toggle the current fragment's now button.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.adapter.ImageFragmentPageAdapter;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.freegift.EventLogger;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrabex.util.DeviceInfo;

public class NewUserShowActivity extends GestureFragmentBaseActivity {
	/* ViewPager */
	ViewPager pager;
	ImageFragmentPageAdapter pageAdapter;

	/* ViewPager 下方的导航条 */
	RadioGroup indicatorGroup;

	/* 跳过引导界面按钮 */
	Button skipButton;

	/* 导航条中选中的按钮对应的页码 */
	static int pageOf(int checkedId) {
		// Any id other than the second and third buttons, the first button included, maps to page
		// 0.
		int position = 0;
		switch (checkedId) {
		case R.id.newguid_rdo_two:
			position = 1;
			break;
		case R.id.newguid_rdo_three:
			position = 2;
			break;
		default:
			break;
		}
		return position;
	}

	static void selectPage(NewUserShowActivity activity, int position) {
		((RadioButton) activity.indicatorGroup.getChildAt(position)).setChecked(true);
		// position indexes both the indicator's children and the pager's pages, so the two must
		// stay in the same order.
		activity.pager.setCurrentItem(position);
	}

	static void showSkipButton(NewUserShowActivity activity) {
		activity.skipButton.setVisibility(View.VISIBLE);
	}

	static void hideCurrentText(NewUserShowActivity activity) {
		// Acts on the fragment at the pager's current item.
		activity.currentFragment().setNowButtonVisible(false);
	}

	static void showCurrentText(NewUserShowActivity activity) {
		activity.currentFragment().setNowButtonVisible(true);
	}

	/* 用于存放每张图片 */
	private Drawable[] createImageDrawables() {
		int[] ids = { R.drawable.newguide_show_one, //
				R.drawable.newguide_show_two, //
				R.drawable.newguide_show_three //
		};

		// The array length matches the three ids; adding a page means growing the ids, this length
		// and the same pair in createTextDrawables.
		Drawable[] res = new Drawable[3];
		for (int i = 0; i < res.length; i++) {
			res[i] = getResources().getDrawable(ids[i]);
		}

		return res;
	}

	static void hideSkipButton(NewUserShowActivity activity) {
		activity.skipButton.setVisibility(View.GONE);
	}

	/* 包含每张图片中的文字 */
	private Drawable[] createTextDrawables() {
		int[] ids = { R.drawable.newguide_show_one_txt, //
				R.drawable.newguide_show_two_txt, //
				R.drawable.newguide_show_three_txt //
		};

		Drawable[] res = new Drawable[3];
		for (int i = 0; i < res.length; i++) {
			res[i] = getResources().getDrawable(ids[i]);
		}

		return res;
	}

	final ImageFragmentPageAdapter.ImageFragment currentFragment() {
		int pos = pager.getCurrentItem();
		// Looks the fragment up through the adapter's getItem, using the pager's current position.
		ImageFragmentPageAdapter.ImageFragment fragment = (ImageFragmentPageAdapter.ImageFragment) pageAdapter.getItem(pos);
		return fragment;
	}

	@Override
	protected final void onSwipeExit() {
		finish();
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_newguide);

		// 跳过引导界面按钮
		skipButton = (Button) findViewById(R.id.newguide_show_btn_skip);
		skipButton.setOnClickListener(new NewUserShowFinishListener(this));

		// ViewPager 下方的导航条
		indicatorGroup = (RadioGroup) findViewById(R.id.newguide_show_rdogroud);
		indicatorGroup.setOnCheckedChangeListener(new UserShowTabCheckListener(this));

		pager = (ViewPager) findViewById(R.id.newguide_viewpage_guide);
		Drawable[] imageDrawables = createImageDrawables();
		Drawable[] textDrawables = createTextDrawables();
		pageAdapter = new ImageFragmentPageAdapter( //
				getSupportFragmentManager(), //
				imageDrawables, //
				textDrawables);

		pager.setAdapter(pageAdapter);

		if (Build.VERSION.SDK_INT >= 9) {
			// setOverScrollMode exists only from API level 9, so older devices skip this call.
			pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		}

		pager.setOnPageChangeListener(new UserShowPageListener(this));

		pager.setOnTouchListener(new UserShowTouchListener(this));

		/* 判断滑动是否达到一定距离所用的长度 */
		swipeStep = DeviceInfo.getScreenWidth(this) / 30;
		// Both thresholds scale with screen width: a 720-pixel screen gives swipeStep 24 and
		// swipeDistance 24 × 6 = 144.
		swipeDistance = swipeStep * 2.0F * 3.0F;

	}// end onCreate

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is consumed here, so no key can leave the guide.
		return true;
	}

	@Override
	protected void onResume() {
		// Both events are reported before super.onResume runs.
		MtaStats.trackEvent( this,"activity_novice");
		EventLogger.reportNewbie(this, "p_userguide");
		super.onResume();
	}
}// end class
