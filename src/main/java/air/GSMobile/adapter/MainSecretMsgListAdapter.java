/*
 * Renders MainSecretMsg rows with sender icon, name, message, converted time, an unread-count
 * badge and a sex image. It forwards user actions to the ActionCallback given by the caller: a
 * long press on a row calls del, a tap on the row calls clickItem, and a tap on the icon calls
 * clickIcon. The listeners carry only the position, so the callback has to resolve it against the
 * same list the adapter shows, which setLst can swap.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.MainSecretMsg;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MainSecretMsgListAdapter extends DataAdapter<MainSecretMsg> {
	private Activity activity = null;
	private CgwBusiness business = null;

	public MainSecretMsgListAdapter(Activity activity, List<MainSecretMsg> lst,
			ActionCallback actionCallback) {
		super(activity, lst);
		this.activity = activity;
		this.business = new CgwBusiness(activity);
		// May be null; every listener checks it before calling.
		this.actionCallback = actionCallback;

	}

	/**
	 * Only swaps the backing list; nothing here redraws the rows, so the caller has to trigger a
	 * refresh.
	 */
	public void setLst(List<MainSecretMsg> lst) {
		this.lst = lst;
	}

	@Override
	public int[] getFindViewByIDs() {
		return new int[] { R.id.item_main_secret_msg_icon,
				R.id.item_main_secret_msg_num,
				R.id.item_main_secret_msg_layout, R.id.item_main_secret_msg_time,
				R.id.item_main_secret_msg_name, R.id.item_main_secret_msg_detail,
				R.id.item_main_secret_msg_sex };
	}

	@Override
	public View getLayout(int position, DataViewHolder vh) {
		return getResourceView(R.layout.item_list_main_secret_msg);
	}

	@Override
	public void renderData(int position, DataViewHolder vh) {
		MainSecretMsg secretMsg = getItemT(position);
		if (secretMsg != null) {
			RelativeLayout layout = vh.getView(RelativeLayout.class,
					R.id.item_main_secret_msg_layout);
			// Fresh listeners are attached on each bind so that a reused row reports its current
			// position, not the one it was first built for.
			layout.setOnLongClickListener(new ItemLongClickListener(position));
			layout.setOnClickListener(new ItemClickedListener(position));

			TextView textName = vh.getView(TextView.class,
					R.id.item_main_secret_msg_name);
			textName.setText(secretMsg.getUserName());

			ImageView icon = vh.getView(ImageView.class,
					R.id.item_main_secret_msg_icon);
			ImgUtil.AsyncSetUserIcon(activity, icon, secretMsg.getUserIcon());
			icon.setOnClickListener(new ItemClickedListener(position));

			TextView msgTxt = vh.getView(TextView.class,
					R.id.item_main_secret_msg_detail);
			msgTxt.setText(secretMsg.getMsg());

			TextView timeTxt = vh.getView(TextView.class,
					R.id.item_main_secret_msg_time);

			timeTxt.setText(business.convertTime(secretMsg.getTime()));
			TextView numTxt = vh.getView(TextView.class,
					R.id.item_main_secret_msg_num);

			// Badge rule: counts 1 to 99 are shown as the number, any count above 99 is shown as
			// "n" (for example 150 gives "n"), and zero or a negative count hides the badge.
			// INVISIBLE keeps the badge's space so the row layout does not shift.
			if (secretMsg.getNum() > 0) {
				numTxt.setVisibility(View.VISIBLE);

				if (secretMsg.getNum() > 99) {
					numTxt.setText("n");
				} else {
					numTxt.setText(String.valueOf(secretMsg.getNum()));
				}

			} else {
				numTxt.setVisibility(View.INVISIBLE);
			}

			ImageView sex = vh.getView(ImageView.class,
					R.id.item_main_secret_msg_sex);
			CgwUtil.setSexImage(secretMsg.getSex(), sex);
		}

	}

	/**
	 * Set once by the constructor and read by both listener classes.
	 */
	private ActionCallback actionCallback = null;

	public interface ActionCallback {
		void del(int position);

		void clickItem(int position);

		void clickIcon(int position);
	}

	private class ItemClickedListener implements View.OnClickListener {
		private int position = 0;

		public ItemClickedListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both the row and the icon; the view id picks the callback
			// method.
			switch (v.getId()) {
			case R.id.item_main_secret_msg_layout:
				if (actionCallback != null) {
					actionCallback.clickItem(position);
				}
				break;
			case R.id.item_main_secret_msg_icon:
				if (actionCallback != null) {
					actionCallback.clickIcon(position);
				}
				break;

			}

		}
	}

	private class ItemLongClickListener implements View.OnLongClickListener {
		private int position = 0;

		public ItemLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			if (actionCallback != null) {
				actionCallback.del(position);
			}
			// Returning true consumes the long press, so the row's ordinary click does not also
			// fire afterwards.
			return true;
		}

	}

}
