/*
 * Renders MainReplyMsg items through DataAdapter: getFindViewByIDs names the six views, getLayout
 * inflates the row, and renderData binds the sender's icon, name, converted time, sex image and an
 * optional album photo. Tapping the row opens the album comment page for the message's owner and
 * album. Tapping the icon opens the sender's home info instead.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.MainReplyMsg;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MainPraiseMsgAdapter extends DataAdapter<MainReplyMsg>
{
	private Activity activity;
	private CgwBusiness business;

	public MainPraiseMsgAdapter(Activity activity, List<MainReplyMsg> lst)
	{
		super(activity,lst);
		this.activity = activity;
		business = new CgwBusiness(activity);
	}

	@Override
	public int[] getFindViewByIDs()
	{
		// Must include every id renderData later fetches through vh.getView.
		return new int[]{
				R.id.item_main_praise_msg_layout,
				R.id.item_main_praise_msg_icon,
				R.id.item_main_praise_msg_name,
				R.id.item_main_praise_msg_time,
				R.id.item_main_praise_msg_photo,
				R.id.item_main_praise_msg_sex};
	}

	@Override
	public View getLayout(int position, DataViewHolder vh)
	{
		// Uses the inflater inherited from DataAdapter with no parent view.
		return inflater.inflate(R.layout.item_list_main_praise_msg, null);
	}

	@Override
	public void renderData(int position, DataViewHolder vh)
	{
		MainReplyMsg mainReplyMsg = getItemT(position);
		// A null item skips binding, leaving the recycled row as it was.
		if(mainReplyMsg!=null)
		{
			RelativeLayout layout = vh.getView(RelativeLayout.class, R.id.item_main_praise_msg_layout);
			ImageView icon = vh.getView(ImageView.class, R.id.item_main_praise_msg_icon);
			ImageView photo = vh.getView(ImageView.class, R.id.item_main_praise_msg_photo);
			TextView nameTxt = vh.getView(TextView.class, R.id.item_main_praise_msg_name);
			TextView timeTxt = vh.getView(TextView.class, R.id.item_main_praise_msg_time);
			ImageView sex = vh.getView(ImageView.class, R.id.item_main_praise_msg_sex);

			/* listener */
			layout.setOnClickListener(new ClickListener(mainReplyMsg));
			/* icon */
			ImgUtil.AsyncSetUserIcon(activity, icon, mainReplyMsg.getUserIcon());
			icon.setOnClickListener(new ClickListener(mainReplyMsg));
			/* name */
			nameTxt.setText(mainReplyMsg.getUserName());
			/* time */
			timeTxt.setText(business.convertTime(mainReplyMsg.getTime()));
			/* photo */
			if (!mainReplyMsg.getAlbumIcon().equals(""))
			{
				photo.setVisibility(View.VISIBLE);
				ImgUtil.AsyncSetHomeInfoCommentAlbum(activity, photo,
						mainReplyMsg.getAlbumIcon(),
						R.drawable.empty_photo_v2, 250);
			}
			else
			{
				// Clearing the drawable keeps a recycled row from showing a previous message's
				// photo while hidden.
				photo.setImageDrawable(null);
				photo.setVisibility(View.INVISIBLE);
			}
			/* sex */
			CgwUtil.setSexImage(mainReplyMsg.getSex(), sex);
		}
	}

	private class ClickListener implements View.OnClickListener
	{
		private MainReplyMsg mainReplyMsg = null;

		public ClickListener(final MainReplyMsg item)
		{
			mainReplyMsg = item;
		}

		@Override
		public void onClick(final View v)
		{
			// Clicks on any other view id do nothing.
			switch (v.getId())
			{
				case R.id.item_main_praise_msg_layout:
					ActivityJump.homeInfoAlbumComment(activity,
							mainReplyMsg.getOwnerId(), mainReplyMsg.getAlbumId());
					break;
				case R.id.item_main_praise_msg_icon:
					ActivityJump.homeInfo(activity, mainReplyMsg.getUserId());
					break;
			}
		}
	}
}
