/*
 * Fills a grid of friends, each cell showing an avatar sized from the screen width and a name with
 * a sex icon beside it. Cells are recycled through a ViewHolder stored on the view's tag, and
 * tapping an avatar opens that friend's home info by id.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.FriendsBusiness;
import air.GSMobile.entity.Opponent;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.List;

public class FriendsMineGridViwAdapter extends BaseAdapter{
	private Activity activity;
	private List<Opponent> friendsList;
	private FriendsBusiness business;
	public FriendsMineGridViwAdapter(Activity activity ,List<Opponent> list){
		this.activity = activity;
		this.friendsList =  list;
		this.business = new FriendsBusiness(activity);
	}

	@Override
	public int getCount() {
		return friendsList.size();
	}

	@Override
	public Opponent getItem(int position) {
		return friendsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if(null == convertView){
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_friends_mine,null);
			view.icon = (ImageView)convertView.findViewById(R.id.item_gridview_friends_mine_icon);
			view.name = (TextView)convertView.findViewById(R.id.item_gridview_friends_mine_name);
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		Opponent friends = getItem(position);
		// Resetting to the default icon first clears whatever a recycled cell showed for its
		// previous friend.
		view.icon.setImageResource(R.drawable.default_person_icon);
		ImgUtil.AsyncSetUserIcon(activity, view.icon, friends.getIcon());
		view.name.setText(friends.getName());
		Drawable drawable = null;
		// Sex 1 puts the man icon left of the name and 0 the female icon; any other value leaves
		// drawable null, which removes a left icon that a recycled cell may still carry.
		if(friends.getSex() == 1){
			drawable = activity.getResources().getDrawable(R.drawable.icon_personal_man);
		}else if(friends.getSex() == 0){
			drawable = activity.getResources().getDrawable(R.drawable.icon_personal_female);
		}
		view.name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// square icon, a quarter of the screen width
		int itemWidth = (int)(DeviceInfo.getScreenWidth(activity) / 4.0f);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(itemWidth,itemWidth);
		view.icon.setLayoutParams(llp);
		// The listener keeps only the position and looks the friend up on click, so it reads
		// whatever friendsList holds at that index at click time.
		view.icon.setOnClickListener(new ClickListener(position));
		return convertView;
	}
	
	private class ClickListener implements View.OnClickListener{
		private int position = 0;
		public ClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Opponent friends = getItem(position);
			switch (v.getId()) {
			case R.id.item_gridview_friends_mine_icon:
				ActivityJump.homeInfo(activity, friends.getId());
				break;
			default:
				break;
			}
		}
	}
	
	private class ViewHolder{
		private ImageView icon;
		private TextView name;
	}

}
