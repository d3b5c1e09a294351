/*
 * Feeds a gallery of tips. Each tip shows a description and an underlined link text, and tapping
 * the link hands the tip's URL to a LinkHandler. With more than one tip the count is huge and
 * positions wrap by modulo, so the gallery can keep scrolling through the same tips.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.LinkInfo;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ShopTipsGalleryAdapter extends BaseAdapter {
	private Activity activity;
	private List<LinkInfo> tipList = null;
	
	public ShopTipsGalleryAdapter(Activity activity, List<LinkInfo> tipList) {
		this.activity = activity;
		this.tipList = tipList;
	}
	
	@Override
	public int getCount() {
		//当List的长度为1时，只返回1，不循环。
		//长度大于1时返回Integer.MAX_VALUE，是为了循环滚屏；为空时返回0。
		int count = tipList.size() > 1 ? Integer.MAX_VALUE : tipList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return tipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view ;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_shoptips, null);
			view.desc = (TextView)convertView.findViewById(R.id.shop_txt_tips);
			view.linkDesc = (TextView)convertView.findViewById(R.id.shop_txt_tips_link);
			convertView.setTag(view);
		}else {
	    	 view = (ViewHolder)convertView.getTag();  
		}	
		// Modulo maps the large gallery positions back onto the list: with 3 tips, position 7
		// shows tip 1. The list cannot be empty here because getCount returns 0 then.
		LinkInfo tip = tipList.get(position % tipList.size());
		view.desc.setText(tip.getDesc());
		view.linkDesc.setText(tip.getLinkDesc());
		// setFlags replaces the link paint's flags with just the underline flag.
		view.linkDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		view.linkDesc.setOnClickListener(new ClickListener(tip.getLinkUrl(), position));
		
		return convertView;
	}
	
	private class ClickListener implements View.OnClickListener {
		/**
		 * Built once per bind with the tip's URL and the adapter's handler; onClick only delegates
		 * to it.
		 */
		private LinkHandler adapter;
		
		public ClickListener(String link, int position) {
			adapter = new LinkHandler(activity, handler, link);
		}
		
		@Override
		public void onClick(View v) {
			adapter.handle();
		}
	}
	
	/**
	 * A field initializer, so it exists before the constructor body runs. Being built with the
	 * no-argument constructor, it binds to the looper of the thread creating the adapter, and it
	 * leaves messages to the default handling.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	private static class ViewHolder {
		TextView desc;
		TextView linkDesc;
	}
}
