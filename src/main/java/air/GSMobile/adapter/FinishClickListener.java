/*
 * Closes the activity that hosts the wrapped ImageFragment whenever the view it is attached to is
 * clicked.
 */
package air.GSMobile.adapter;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{
	
	final ImageFragmentPageAdapter.ImageFragment fragment;

	FinishClickListener(ImageFragmentPageAdapter.ImageFragment imageFragment) {
		this.fragment = imageFragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.getActivity().finish();
	}
}
