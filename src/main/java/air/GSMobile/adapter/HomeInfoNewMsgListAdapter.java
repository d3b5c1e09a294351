/*
 * Renders HomeinfoMsg items through the DataAdapter base. getFindViewByIDs lists the four view
 * ids, getLayout inflates the row, and renderData fills the icon, name, converted time and
 * description for each position. Tapping the icon opens that message's openId home info and may
 * finish the current activity.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.HomeinfoMsg;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class HomeInfoNewMsgListAdapter extends DataAdapter<HomeinfoMsg>
{
	private Activity activity;
	private CgwBusiness business;

	public HomeInfoNewMsgListAdapter(Activity activity,List<HomeinfoMsg> lst)
	{
		super(activity,lst);
		this.activity = activity;
		business = new CgwBusiness(activity);
	}

	@Override
	public int[] getFindViewByIDs()
	{
		// These ids must match the ones renderData reads back through vh.getView.
		return new int[]{R.id.item_homeinfo_new_msg_icon,
				R.id.item_homeinfo_new_msg_name,
				R.id.item_homeinfo_new_msg_time,
				R.id.item_homeinfo_new_msg_detail};
	}

	@Override
	public View getLayout(int position, DataViewHolder vh)
	{
		return getResourceView(R.layout.item_list_homeinfo_new_msg);
	}

	@Override
	public void renderData(int position, DataViewHolder vh)
	{
		HomeinfoMsg homeInfoMsg = this.getItemT(position);
		// A null item leaves the row untouched, so a recycled row keeps its earlier content.
		if (homeInfoMsg!=null)
		{
			ImageView icon = vh.getView(ImageView.class, R.id.item_homeinfo_new_msg_icon);
			TextView name = vh.getView(TextView.class, R.id.item_homeinfo_new_msg_name);
			TextView time = vh.getView(TextView.class, R.id.item_homeinfo_new_msg_time);
			TextView detail = vh.getView(TextView.class, R.id.item_homeinfo_new_msg_detail);
			/* icon */
			ImgUtil.AsyncSetUserIcon(activity, icon, homeInfoMsg.getIcon());
			/* name */
			name.setText(homeInfoMsg.getName());
			// business.convertTime turns the raw message time into display text.
			time.setText(business.convertTime(homeInfoMsg.getTime()));
			detail.setText(homeInfoMsg.getDesc());
			// A new listener is made on every bind and captures the openId at bind time.
			icon.setOnClickListener(new ClickListener(homeInfoMsg.getOpenId()));
		}
	}

	private class ClickListener implements View.OnClickListener
	{
		private String openId = "";

		public ClickListener(final String openId)
		{
			this.openId = openId;
		}

		@Override
		public void onClick(View v)
		{
			ActivityJump.homeInfo(activity, openId);
			// Same rule as in the contest list: delHomInfoPagerNum is called and this activity
			// finishes only when isNeedFinishActivity() is true.
			if(business.isNeedFinishActivity())
			{
				business.delHomInfoPagerNum();
				activity.finish();
			}
		}
	}

}
