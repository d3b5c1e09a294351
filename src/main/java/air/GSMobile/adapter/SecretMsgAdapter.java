/*
 * Binds Notice items to private-message rows through the ListItemAdapter base. getViewIds lists
 * the child ids, createView inflates the row, and bindView fills the fields through the
 * ViewHolder. Rows show the sender name, portrait, message, formatted time, an unread-count badge
 * and a gender icon. Taps on the row or portrait, and long presses on the row, go to the optional
 * SecretMsgListener with the row position.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.Notice;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public final class SecretMsgAdapter extends ListItemAdapter {
	private Activity activity;
	private BaseManager	store;
	/**
	 * May be null; every callback checks it before use.
	 */
	private SecretMsgListener	listener;
	
	public SecretMsgAdapter (Activity activity, List items, SecretMsgListener listener) {
		super(activity, items);
		
		this.activity = activity;
		this.store = new BaseManager(activity);
		this.listener = listener;
	}

	public interface SecretMsgListener {
		public void onIconClick(int position);
		public void onItemClick(int position);
		public void onItemLongClick(int position);
	}
	
	@Override
	public final int[] getViewIds() {
		return new int[] {
			R.id.item_main_secret_msg_icon,
			R.id.item_main_secret_msg_num,
			R.id.item_main_secret_msg_layout,
			R.id.item_main_secret_msg_time,
			R.id.item_main_secret_msg_name,
			R.id.item_main_secret_msg_detail,
			R.id.item_main_secret_msg_sex
		};
	}

	@Override
	public final View createView() {
		return this.inflateView(R.layout.item_list_main_secret_msg);
	}

	@Override
	public final void bindView(final int position, final ViewHolder vh) {
		final Notice notiltem = (Notice) this.getItemAt(position);
		// A null item leaves the row as it was last bound.
		if (notiltem != null) {
			RelativeLayout layout = (RelativeLayout) vh.findView(R.id.item_main_secret_msg_layout);
			// The row and the portrait share ItemClickListener, which picks the callback by the
			// clicked view id.
			layout.setOnLongClickListener(new ItemLongClickListener(position));
			layout.setOnClickListener(new ItemClickListener(position));
			
			TextView name = (TextView) vh.findView(R.id.item_main_secret_msg_name);
			name.setText(notiltem.getUserName());
			
			ImageView icon = (ImageView) vh.findView(R.id.item_main_secret_msg_icon);
			ImageHelper.loadPortrait(activity, icon, notiltem.getUserIcon());
			icon.setOnClickListener(new ItemClickListener(position));
			
			TextView detail = (TextView) vh.findView(R.id.item_main_secret_msg_detail);
			detail.setText(notiltem.getMsg());
			
			TextView time = (TextView) vh.findView(R.id.item_main_secret_msg_time);
			// BaseManager.formatDate turns the timestamp into display text.
			time.setText(store.formatDate(notiltem.getTimestamp()));
			
			TextView num = (TextView) vh.findView(R.id.item_main_secret_msg_num);
			// A positive count shows the badge: 5 shows "5", and anything above 99 shows a fixed
			// "n". Zero or less hides the badge with INVISIBLE, which keeps its space.
			if(notiltem.getCount() > 0){
				num.setVisibility(View.VISIBLE);
				if (notiltem.getCount() > 99) {
					num.setText("n");
				} else {
					num.setText(String.valueOf(notiltem.getCount()));
				}
			} else {
				num.setVisibility(View.INVISIBLE);
			}
			
			ImageView sex_icon = (ImageView) vh.findView(R.id.item_main_secret_msg_sex);
			GeneralUtils.setGenderIcon(notiltem.getSex(), sex_icon);
		}
	}
	
	private final class ItemLongClickListener implements View.OnLongClickListener {
		private int	position = 0;
		
		public ItemLongClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public final boolean onLongClick(View arg0) {
			if (listener != null) {
				listener.onItemLongClick(position);
			}
			// Returning true consumes the long press, so Android does not also deliver a click.
			return true;
		}
	}
	
	private final class ItemClickListener implements View.OnClickListener {
		private int	position = 0;
		
		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public final void onClick(View v) {
			// Any other view id falls through with no callback.
			switch (v.getId()) {
				case R.id.item_main_secret_msg_layout:
				{	
					if (listener != null) {
						listener.onItemClick(position);
					}
					
					break;
				}
				case R.id.item_main_secret_msg_icon:
				{	
					if (listener != null) {
						listener.onIconClick(position);
					}
					break;
				}
			}
		}		
	}
	
	/**
	 * Replaces the list without notifying; callers must call notifyDataSetChanged.
	 */
	public final void setData(List list){
		items = list;
	}
}
