/*
 * Binds a list of OrderItem contests to rows showing a portrait, name, pk word, gender icon and a
 * button styled by the item's status. Rows are recycled through a ContestHolder kept in the view
 * tag, and each bind attaches new ContestClickListener instances for the row's position. Clicks do
 * nothing but show a toast without a network connection. The button opens a contest, or for status
 * 4 aborts it through ContestCallback, which on success sets matching items to status 1 and
 * redraws the list.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.core.ContestNavigator;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.model.OrderItem;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class ContestAdapter extends BaseAdapter {
	/**
	 * Elements are cast to OrderItem by getContest; ContestCallback reads and changes this same
	 * list object, which the constructor stores without copying.
	 */
	List items = null;
	/**
	 * Supplies the login flag and the home-info page counter used by the click handlers.
	 */
	private BaseManager prefs = null;
	Activity activity;

	public ContestAdapter(Activity activity, List items) {
		this.activity = activity;
		prefs = new BaseManager(activity);
		this.items = items;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the list and ClassCastException for
	 * an element that is not an OrderItem.
	 */
	public final OrderItem getContest(int position) {
		List list = this.items;
		OrderItem order = (OrderItem) list.get(position);
		return order;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getContest(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ContestHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row gets its
		// cached holder back from the tag.
		if (view == null) {
			holder = new ContestHolder();
			view = LayoutInflater.from(this.activity).inflate(R.layout.list_homeinfo_contest, null);
			holder.icon = (ImageView) view.findViewById(R.id.list_homeinfo_contest_icon);
			holder.name = (TextView) view.findViewById(R.id.list_homeinfo_contest_name);
			holder.pkword = (TextView) view.findViewById(R.id.list_homeinfo_contest_pkword);
			holder.button = (ImageButton) view.findViewById(R.id.list_homeinfo_contest_button);
			// A focusable ImageButton inside a list row takes the row's clicks, so focus is turned
			// off to keep the row itself clickable.
			holder.button.setFocusable(false);
			holder.sex = (ImageView) view.findViewById(R.id.list_homeinfo_contest_sex);
			view.setTag(holder);
		} else {
			holder = (ContestHolder) view.getTag();
		}
		
		OrderItem order = this.getContest(position);
		ImageHelper.loadPortrait(this.activity, holder.icon, order.icon);
		// Listeners are rebuilt on every bind so a recycled row acts on its current position, not
		// the one it was first built for.
		holder.icon.setOnClickListener(new ContestClickListener(position));
		// A null or empty name is written as empty text so a recycled row does not keep the
		// previous item's name.
		if ((order.name != null) && (!"".equals(order.name))) {
			holder.name.setText(order.name.trim());
		} else {
			holder.name.setText("");
		}
		holder.pkword.setText(order.getPkWord());
		ContestNavigator.setButtonStyle(holder.button, order.status);
		holder.button.setOnClickListener(new ContestClickListener(position));

		GeneralUtils.setGenderIcon(order.sex, holder.sex);

		return view;
	}

	private final static class ContestHolder {
		ImageView icon;
		TextView name;
		TextView pkword;
		ImageButton button;
		ImageView sex;
	}
	
	public final class ContestClickListener implements View.OnClickListener {
		
		/**
		 * Fixed at bind time; the item is looked up again from the list only when the click
		 * happens.
		 */
		private int position = 0;

		public ContestClickListener(int position) {
			this.position = position;
		}

		@Override
		public final void onClick(View view) {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.showShortToast((Context) activity, R.string.nw_exception);
			} else {
				OrderItem order = ContestAdapter.this.getContest(this.position);
				switch (view.getId()) {
					case R.id.list_homeinfo_contest_icon:
						Navigator.openHomeInfo(activity, order.id);
						// When hasExceededLimit returns true after opening the home page, the page
						// counter is decremented and the current activity is closed.
						boolean flag = ContestAdapter.this.prefs.hasExceededLimit();
						if (flag) {
							ContestAdapter.this.prefs.decHomeInfoPagerNum();
							activity.finish();
						}
						break;
					case R.id.list_homeinfo_contest_button:
						// Without login_flag set, the user is sent to login instead of any contest
						// action.
						boolean loggedIn = ContestAdapter.this.prefs.getBoolPref("login_flag", false);
						if (loggedIn) {
							OrderItem contest = ContestAdapter.this.getContest(this.position);
							ContestNavigator.trackOpponentButton(activity, contest.status);
							// Status 4 aborts instead of opening; the callback then marks every
							// item with that id as status 1 and redraws, or shows a failure toast.
							if (contest.status != 4) {
								ContestNavigator.openContest(activity, contest);
							} else {
								ContestCallback callback = new ContestCallback(ContestAdapter.this);
								ContestNavigator.abortContest(activity, contest.id, contest.isRobot, callback);
							}
						} else {
							Navigator.startLogin(activity);
						}
						break;
					default:
						break;
				}
			}
		}
	}

}
