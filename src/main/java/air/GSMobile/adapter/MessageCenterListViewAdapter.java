/*
 * Renders MessageInfo entries: the item icon is loaded asynchronously with a square default at 100
 * by 100, a description comes from a string template chosen by the action, and the opponent's name
 * follows a "from" resource prefix. The action button's look is set by MessageInfo.setAction, and
 * pressing it reports the row position through ActionCallBack.onClickAction.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.entity.MessageInfo;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MessageCenterListViewAdapter extends DataAdapter<MessageInfo> {
	private Activity activity = null;
	private ActionCallBack actionCallback = null;
	
	public MessageCenterListViewAdapter(Activity activity,
			List<MessageInfo> list, ActionCallBack actionCallBack) {
		super(activity, list);
		this.activity = activity;
		this.actionCallback = actionCallBack;
	}

	@Override
	public int[] getFindViewByIDs() {
		return new int[] {
				R.id.item_listview_message_centor_igb_action,
				R.id.item_listview_message_centor_img_icon,
				R.id.item_listview_message_centor_txt_desc,
				R.id.item_listview_message_centor_txt_from };
	}

	@Override
	public View getLayout(int position, DataViewHolder vh) {
		return getResourceView(R.layout.item_listview_message_center);
	}

	@Override
	public void renderData(final int position, DataViewHolder vh) {
		MessageInfo data = getItemT(position);
		if (null != data) {
			ImageView iconImg = vh
					.getView(ImageView.class, R.id.item_listview_message_centor_img_icon);
			TextView descTxt = vh.getView(TextView.class,
					R.id.item_listview_message_centor_txt_desc);
			TextView fromTxt = vh.getView(TextView.class, R.id.item_listview_message_centor_txt_from);
			ImageButton actionIgb = vh.getView(ImageButton.class,
					R.id.item_listview_message_centor_igb_action);
			
			// 设置图片
			ImgUtil.AsyncSetImg(activity, iconImg, data.getItemIcon(), R.drawable.default_icon_sqare, 100, 100);
			// A placeholder token that appears inside both the accept and rebate templates;
			// replace swaps every occurrence of it for the item name.
			String itemDesc = activity.getString(R.string.message_center_item_desc);
			String desc = null;
			// 设置消息
			if ( data.getAction() == 0) {
				// 接受
				desc = activity.getString(R.string.message_center_accept_desc);
				// If either string came back null, the description view keeps whatever text it
				// already had.
				if ( null != desc && null != itemDesc) {
					desc = desc.replace(itemDesc, data.getItemName());
					descTxt.setText(desc);
				}
			} else {
				// 返利
				desc = activity.getString(R.string.message_center_rebate_desc);
				if ( null != desc && null != itemDesc) {
					desc = desc.replace(itemDesc, data.getItemName());
					descTxt.setText(desc);
				}
			}
			
			fromTxt.setText(new StringBuilder(activity.getString(R.string.message_center_from)).append(data.getOppName()).toString());
			// 设置行为 
			MessageInfo.setAction(actionIgb, data.getAction());
			// position is final so this anonymous listener can capture it; the callback given to
			// the constructor receives it unchanged.
			actionIgb.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					actionCallback.onClickAction(position);
				}
			});
		}
	}

	public interface ActionCallBack {
		void onClickAction(int position);
	}
}
