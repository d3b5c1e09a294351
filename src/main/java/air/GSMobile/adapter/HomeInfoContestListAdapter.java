/*
 * Feeds a list of Opponent rows to an Android list. Each row shows the opponent's icon, trimmed
 * name, pk word and sex image, plus a challenge button whose look follows the opponent's status.
 * getView inflates a row or reuses one through ViewHolder, then attaches an OnButtonClickListener
 * keyed by position to both the icon and the button. On a click the listener checks the network,
 * then either opens the opponent's home info or, for a logged-in user, passes the position to
 * dealBtn. dealBtn starts a contest, or for status 4 requests an abort; on success the abort sets
 * status 1 on matching opponents and redraws the list.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.business.ChallengeBusiness;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class HomeInfoContestListAdapter extends BaseAdapter
{
	// Field
	private List<Opponent> opponents = null;
	private Activity activity = null;
	/**
	 * Read for the login flag and for the finish-after-jump check in the click listener.
	 */
	private CgwBusiness business;

	// Constructor
	public HomeInfoContestListAdapter(Activity activity,
			List<Opponent> opponents)
	{
		this.activity = activity;
		business = new CgwBusiness(activity);
		// Only swaps the reference; the list view redraws only after notifyDataSetChanged is
		// called.
		setOpponents(opponents);
	}

	// Method
	public void setOpponents(final List<Opponent> opponents)
	{
		this.opponents = opponents;
	}

	@Override
	public int getCount()
	{
		// The list must be non-null, since size() is called on it directly.
		return opponents.size();
	}

	@Override
	public Opponent getItem(final int position)
	{
		return opponents.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		// The row id is just the position, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder view;
		// A null convertView means a new row to inflate; otherwise the holder stored in its tag is
		// reused and every field below is overwritten.
		if (convertView == null)
		{
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_homeinfo_contest, null);
			view.oppIconImgv = (ImageView) convertView
					.findViewById(R.id.list_homeinfo_contest_icon);
			view.oppNameTxt = (TextView) convertView
					.findViewById(R.id.list_homeinfo_contest_name);
			view.pkWordTxt = (TextView) convertView
					.findViewById(R.id.list_homeinfo_contest_pkword);
			view.button = (ImageButton) convertView
					.findViewById(R.id.list_homeinfo_contest_button);
			// A focusable button inside a list row would take focus from the row itself, so it is
			// made non-focusable.
			view.button.setFocusable(false);
			view.sexImgv = (ImageView) convertView
					.findViewById(R.id.list_homeinfo_contest_sex);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
		Opponent opp = getItem(position);
		/* icon */
		ImgUtil.AsyncSetUserIcon(activity, view.oppIconImgv, opp.getIcon());
		// The listener stores only the position and looks the opponent up when clicked, so it acts
		// on whatever the list holds at that index at click time.
		view.oppIconImgv.setOnClickListener(new OnButtonClickListener(position));
		/* name */
		if (opp.getName() != null && !"".equals(opp.getName()))
		{
			view.oppNameTxt.setText(opp.getName().trim());
		}
		else
		{
			view.oppNameTxt.setText("");
		}
		/* pkword */
		view.pkWordTxt.setText(opp.getPkWord());
		/* challenge button */
		ChallengeBusiness.setChallengeButtonStatus(view.button, opp.getStatus());
		// The same listener class serves the icon and the button; onClick tells them apart by view
		// id.
		view.button.setOnClickListener(new OnButtonClickListener(position));
		/* sex */
		CgwUtil.setSexImage(opp.getSex(), view.sexImgv);
		return convertView;
	}

	private static class ViewHolder
	{
		ImageView oppIconImgv;
		TextView oppNameTxt;
		TextView pkWordTxt;
		ImageButton button;
		ImageView sexImgv;
	}

	public class OnButtonClickListener implements View.OnClickListener
	{
		private int position = 0;

		public OnButtonClickListener(final int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(final View v)
		{
			// The network check runs before either target, so neither the home info jump nor the
			// challenge happens while offline.
			if (!HttpHelper.isNwAvailable(activity))
			{
				ToastUtil.showTxt(activity, R.string.nw_exception);
				return;
			}
			final Opponent opponent = getItem(position);
			switch (v.getId())
			{
				case R.id.list_homeinfo_contest_icon:
					ActivityJump.homeInfo(activity, opponent.getId());
					// When business.isNeedFinishActivity() is true, delHomInfoPagerNum is called
					// and the current activity finishes after the new page is opened.
					if(business.isNeedFinishActivity())
					{
						business.delHomInfoPagerNum();
						activity.finish();
					}
					break;
				case R.id.list_homeinfo_contest_button:
					// Without login_flag in preferences the user is sent to login and the
					// challenge is skipped.
					if (!business.getPrefBoolean("login_flag", false))
					{
						ActivityJump.login(activity);
						return;
					}
					dealBtn(position);
					break;
			}
		}
	}

	private void dealBtn(final int position)
	{
		final Opponent opponent = getItem(position);
		// set MTA
		final int status = opponent.getStatus();
		// Reported before branching, so both the start and the abort paths are reported.
		ChallengeBusiness.mtaReport(activity, status);

		if (status != 4) // not abort
		{
			ChallengeBusiness.startContest(activity, opponent);
		}
		else
		// abort
		{
			ChallengeBusiness.AbortCallback abortCallback = new ChallengeBusiness.AbortCallback()
			{
				@Override
				public void onAbortResult(String openId, int ret)
				{
					// A ret of 0 counts as success; any other value only shows the abort_fail
					// toast and leaves the list unchanged.
					if ( ret==0 )
					{
						abortContestSucc(openId);
					}
					else
					{
						Toast.makeText(activity, R.string.abort_fail,Toast.LENGTH_SHORT).show();
					}
				}
			};
			ChallengeBusiness.abortContest(activity, opponent.getId(), opponent.isRobot(), abortCallback);
		}
	}

	/**
	 * Scans the whole list, so every entry with that id is set to status 1; openId must be
	 * non-null because equals is called on it.
	 */
	private void abortContestSucc(String openId)
	{
		// set local data
		for (int i = 0; i < opponents.size(); i++)
		{
			String id = opponents.get(i).getId();
			if (openId.equals(id))
			{
				opponents.get(i).setStatus(1);
			}
		}
		// notify change
		notifyDataSetChanged();
	}

}
