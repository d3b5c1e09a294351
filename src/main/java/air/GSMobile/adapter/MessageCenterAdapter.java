package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.model.ConfigEntry;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Row adapter for the message center; the action button's look depends on the entry action, and
 * clicks go to MessageActionListener.
 */
public final class MessageCenterAdapter extends ListItemAdapter {
	private Activity	activity;
	/**
	 * Package-private so MessageActionClickListener can reach it.
	 */
	MessageActionListener	listener;
	
	public interface MessageActionListener {
		public void onActionClick(final int position); 
	}

	public MessageCenterAdapter(Activity activity, List items, MessageActionListener listener) { 
		super(activity, items);
		
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final int[] getViewIds() {
		return new int[] {
			R.id.item_listview_message_centor_igb_action,
			R.id.item_listview_message_centor_img_icon,
			R.id.item_listview_message_centor_txt_desc,
			R.id.item_listview_message_centor_txt_from
		};
	}

	@Override
	public final View createView() {
		return this.inflateView(R.layout.item_listview_message_center);
	}

	@Override
	public final void bindView(final int position, final ViewHolder vh) {
		ConfigEntry item = (ConfigEntry) this.getItemAt(position);
		if (item != null) {
			ImageView imgIcon = (ImageView) vh.findView(R.id.item_listview_message_centor_img_icon);
			TextView txtDesc = (TextView) vh.findView(R.id.item_listview_message_centor_txt_desc);
			TextView txtFrom = (TextView) vh.findView(R.id.item_listview_message_centor_txt_from);
			ImageButton action = (ImageButton) vh.findView(R.id.item_listview_message_centor_igb_action);
			
			//logo
			ImageHelper.loadSizedImage(activity, imgIcon, item.getItemIcon(), R.drawable.default_icon_sqare, 100, 100);
	
			//desc
			String replaceTarget = activity.getString(R.string.message_center_item_desc);
			// Action 0 uses the accept text and every other action the rebate text; in both, the
			// placeholder string is replaced with the item name.
			if (item.getAction() == 0) {
				String message = activity.getString(R.string.message_center_accept_desc);
				
				// If either string is null the description is left unchanged, which on a recycled
				// row means the previous row's text.
				if (message != null && replaceTarget != null) {
					txtDesc.setText(message.replace(replaceTarget, item.getItemName()));
				}
			} else {
				String message = activity.getString(R.string.message_center_rebate_desc);
				
				if (message != null && replaceTarget != null) {
					txtDesc.setText(message.replace(replaceTarget, item.getItemName()));
				}
			}
			
			// Shows the "from" prefix followed by the sender's name.
			txtFrom.setText(new StringBuilder(activity.getString(R.string.message_center_from)).append(item.getOppName()).toString());
			
			// action button look by action
			switch (item.getAction()) {
				// Actions outside 0 to 2 keep whatever image and background the recycled button
				// last had.
				case 0 :
				{
					action.setImageResource(R.drawable.gift_txt_accept);
					action.setBackgroundResource(R.drawable.btn_bg_green_selector);
					break;
				}
				case 1 :
				{
					action.setImageResource(R.drawable.gift_txt_send);
					action.setBackgroundResource(R.drawable.btn_bg_red_selector);
					break;
				}
				case 2 :
				{
					action.setImageResource(R.drawable.gift_txt_rebate);
					action.setBackgroundResource(R.drawable.btn_bg_orange_selector);
					break;
				}
			}
			
			action.setOnClickListener(new MessageActionClickListener(this, position));
		}
	}
}
