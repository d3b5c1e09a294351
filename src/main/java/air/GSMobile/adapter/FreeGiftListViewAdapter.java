/*
 * Binds a list of FreeGiftInfo items to list rows, each with an icon, a name, a description and
 * two image buttons. getView inflates a row once, caches its child views in a ViewHolder stored as
 * the view's tag, and hands the holder to initView, which fills it from the item at that position.
 * A press on either button reaches the FreeGiftListViewActionCallBack supplied by the owning
 * screen, with the row's item as the argument.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.entity.FreeGiftInfo;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FreeGiftListViewAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Held by reference: the caller's later changes to this list show up once the adapter is
	 * notified, because getCount reads its size on every call.
	 */
	private List<FreeGiftInfo> list;
	private FreeGiftListViewActionCallBack actionCallback;
	
	public FreeGiftListViewAdapter(Activity activity,List<FreeGiftInfo> list,FreeGiftListViewActionCallBack callback){
		this.activity = activity;
		this.actionCallback =  callback;
		setDataList(list);
	}
	
	private  void setDataList(List<FreeGiftInfo> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(null == convertView){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_freegift,null);
			viewHolder = new ViewHolder();
			viewHolder.iconImg = (ImageView)convertView.findViewById(R.id.item_listview_freegift_img_icon);
			viewHolder.descTxt = (TextView)convertView.findViewById(R.id.item_listview_freegift_txt_desc);
			viewHolder.itemTxt = (TextView)convertView.findViewById(R.id.item_listview_freegift_txt_item);
			viewHolder.requestIgb = (ImageButton)convertView.findViewById(R.id.item_listview_freegift_igb_request);
			viewHolder.sendIgb = (ImageButton)convertView.findViewById(R.id.item_listview_freegift_igb_send);
			convertView.setTag(viewHolder);
		}else{
			// A recycled row already carries the ViewHolder set on its tag when it was first
			// inflated, so the findViewById lookups are not repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		initView(viewHolder,position);
		return convertView;
	}
	
	private class ViewHolder{
		public ImageView iconImg ;
		public TextView descTxt ;
		public TextView itemTxt ;
		public ImageButton requestIgb;
		public ImageButton sendIgb;
	}
	
	private void initView(ViewHolder holder,int position){
		FreeGiftInfo info =(FreeGiftInfo) getItem(position);
		if(null!= info){
			ImgUtil.AsyncSetImg(activity,holder.iconImg, info.getIcon(), R.drawable.default_icon_sqare, 100, 100);
			holder.itemTxt.setText(info.getName());
			holder.descTxt.setText(info.getDesc());
			// A new listener is bound on every bind and holds the item itself rather than the
			// position, so a recycled row reports the item it currently shows; both buttons share
			// it, and onClick tells them apart by view id.
			View.OnClickListener clickListener = new FreeGiftClickListener(info);
			holder.requestIgb.setOnClickListener(clickListener);
			holder.sendIgb.setOnClickListener(clickListener);
		}
	}
	
	private class FreeGiftClickListener implements View.OnClickListener{
		private FreeGiftInfo item;
		
		public FreeGiftClickListener(FreeGiftInfo item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_listview_freegift_igb_request:
				actionCallback.requestGift(item);
				break;

			case R.id.item_listview_freegift_igb_send:
				actionCallback.sendGift(item);
				break;
			}
		}
	}
	
	
	public interface FreeGiftListViewActionCallBack{
		void requestGift(FreeGiftInfo item);
		void sendGift(FreeGiftInfo item);
	}
}
