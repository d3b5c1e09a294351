/*
 * Lists LossPrevent entries, each row showing a bold formatted date, a grid of that entry's items
 * through a nested UpgradeRewardAdapter, and a status icon chosen by the entry's flag. Rows are
 * reused through ViewHolder, and the grid adapter and icon state are reset on every bind.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.AwardBusiness;
import air.GSMobile.entity.LossPrevent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class LossPreventAdapter extends BaseAdapter{

	private Activity activity;
	private List<LossPrevent> lossPrevents;
	/**
	 * Overwritten on every getView call, so it holds only the adapter built most recently.
	 */
	private UpgradeRewardAdapter giftAdapter;
	private AwardBusiness business;
	
	public LossPreventAdapter(Activity activity , List<LossPrevent> lossPrevents){
		this.activity = activity;
		this.lossPrevents = lossPrevents;
		business = new AwardBusiness(activity);
	}
	
	@Override
	public int getCount() {
		return lossPrevents.size();
	}

	@Override
	public LossPrevent getItem(int position) {
		return lossPrevents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null)
		{
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_listview_dialog_lossprevent, null);
			view.dateTxt = (TextView) convertView
					.findViewById(R.id.item_listview_lossprevent_date);
			view.giftGridView = (GridView) convertView
					.findViewById(R.id.item_listview_lossprevent_gridview);
			view.flagIcon = (ImageView) convertView
					.findViewById(R.id.item_listview_lossprevent_icon);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
		LossPrevent lossPrevent = getItem(position);
		// TimeStamp2Date formats the entry's stored date for display.
		view.dateTxt.setText(business.TimeStamp2Date(lossPrevent.getDate()));
		view.dateTxt.getPaint().setFakeBoldText(true);
		// A new grid adapter is built for each bind, with 1 as its third argument, so a recycled
		// row never shows another entry's items.
		giftAdapter = new UpgradeRewardAdapter(activity , lossPrevent.getItems(), 1);
		view.giftGridView.setAdapter(giftAdapter);
		
		// Flag 0 hides the icon, flag 1 shows icon_had_got and flag 2 shows icon_had_gone.
		switch (lossPrevent.getFlag()) {
		case 0:
			view.flagIcon.setVisibility(View.INVISIBLE);
			break;
		case 1:
			view.flagIcon.setVisibility(View.VISIBLE);
			view.flagIcon.setBackgroundResource(R.drawable.icon_had_got);
			break;
		case 2:
			view.flagIcon.setVisibility(View.VISIBLE);
			view.flagIcon.setBackgroundResource(R.drawable.icon_had_gone);
			break;
		// Any other flag leaves the icon's visibility and background as the recycled row last had
		// them.
		default:
			break;
		}
		return convertView;
	}
	
	public class ViewHolder{
		TextView dateTxt;
		GridView giftGridView;
		ImageView flagIcon;
	}

}
