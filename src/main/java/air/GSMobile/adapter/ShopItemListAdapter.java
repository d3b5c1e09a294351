/*
 * Shows two lists, packs then items, as one scrolling list, with a section title above the first
 * row of each group. Each row shows an icon, name, description and a price with a currency icon.
 * Tapping the price opens an exchange dialog when the login preference is set, and otherwise jumps
 * to login. Rows with a non-empty contents string expand on click to list their contents, with
 * item ids turned into names. Only one row is expanded at a time; currentDrop and currentDropView
 * track it, and getView re-applies that state to recycled rows.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.business.StorageBusiness;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.entity.Item;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShopItemListAdapter extends BaseAdapter {
	/**
	 * Sentinel for currentDrop meaning no row is expanded.
	 */
	private static final int DEFAULT_DROP_POSITION = -1;
	private int currentDrop = DEFAULT_DROP_POSITION;
	/**
	 * Holder of the expanded row, kept so dropControl can collapse it when another row is clicked.
	 */
	private ViewHolder currentDropView;
	private Activity activity;
	private CgwBusiness business;
	private Handler handler;
	private List<Item> packs;
	private List<Item> items;
	
	public ShopItemListAdapter(Activity activity, Handler handler,
			List<Item> packs, List<Item> items) {
		this.activity = activity;
		business = new CgwBusiness(activity);
		this.handler = handler;
		this.packs = packs;
		this.items = items;
		
		// Collections.sort reorders the caller's own lists in place and needs Item to be
		// Comparable; every position mapping below depends on this order.
		Collections.sort(this.packs);
		Collections.sort(this.items);
	}
	
	@Override
	public int getCount() {
		return packs.size() + items.size();
	}

	@Override
	public Item getItem(int position) {
		// Packs occupy the first positions and items follow. With 3 packs and 5 items, position 2
		// gives packs[2], position 3 gives items[0] and position 7 gives items[4].
		return position < packs.size() ? packs.get(position) : items.get(position - packs.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// New rows inflate the layout and cache their child views in a ViewHolder stored as the
		// tag; recycled rows read the holder back instead of searching again.
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_shop_item, null);
			view.titleTxt = (TextView)convertView.findViewById(R.id.item_listview_shop_item_title);
			view.iconImgv = (ImageView)convertView.findViewById(R.id.item_listview_shop_item_icon);
			view.nameTxt = (TextView)convertView.findViewById(R.id.item_listview_shop_item_name);
			view.descTxt = (TextView)convertView.findViewById(R.id.item_listview_shop_item_desc);
			view.pricetxt = (TextView)convertView.findViewById(R.id.item_listview_shop_item_price);
			view.infoView = (LinearLayout)convertView.findViewById(R.id.item_listview_shop_item_layout_info);
			convertView.setTag(view);
		} else {
			view = (ViewHolder)convertView.getTag();
		}
		
		Item item = getItem(position);
		
		initTitle(view, position);

		ImgUtil.AsyncSetAdvertImg(activity, view.iconImgv, item.getIcon(),R.drawable.default_icon_sqare,78,87);
		view.nameTxt.setText(item.getName());
		view.descTxt.setText(item.getDesc());
		view.pricetxt.setText(String.valueOf(item.getPrice()));
		int resId;
		// Exchange medium 2 shows the sapphire icon; any other value falls back to gold.
		if (item.getExchangeMedium() == 2) {
			resId = R.drawable.icon_sapphire;
		} else {
			resId = R.drawable.icon_gold;
		}
		Drawable drawable = activity.getResources().getDrawable(resId);
		view.pricetxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// A new listener on each bind makes a recycled row's price buy the item it now shows.
		view.pricetxt.setOnClickListener(new OnBuyListener(item.getId()));
		
		// getContains() must not be null. Rows without contents are made non-clickable and their
		// info panel is hidden.
		if (item.getContains().length() > 0) {
			convertView.setClickable(true);
			convertView.setOnClickListener(new OnClickDropListener(position, view));
			initInfo(view, item);
			// The recycled view may still show another row's expanded state, so visibility is
			// reset from currentDrop.
			initInfoDrop(position, view);
		} else {
			convertView.setClickable(false);
			view.infoView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private void initTitle(ViewHolder view, int position) {
		if (position == 0 || position == packs.size()) {
			view.titleTxt.setVisibility(View.VISIBLE);
			if (position == 0) {
				view.titleTxt.setText(R.string.packs);
			} else if (position == packs.size()) {
				view.titleTxt.setText(R.string.item);
			}
		} else {
			view.titleTxt.setVisibility(View.GONE);
		}
	}
	
	private void initInfo(ViewHolder view, Item item) {
		if (item.getContains().length() == 0) {
			return;
		}
		
		// Contents are ';'-separated entries of the form "<id>x<count>", for example "GOLDx100".
		String[] info = item.getContains().split(";");
		itemIdToString(info);
		int infoCount = info.length;
		int viewCount = view.infoView.getChildCount();
		TextView textView;
		// The LinearLayout keeps a pool of TextViews that only grows. With 2 children and 4
		// entries, 2 are added; a later row with 1 entry shows the first child and hides the other
		// 3.
		if (viewCount < infoCount) {
			for (int q = 0; q < infoCount - viewCount; ++q) {
				textView = new TextView(activity);
				textView.setTextColor(activity.getResources().getColor(R.color.shop_tab_txt));
				textView.setTextSize(12.0f);
				view.infoView.addView(textView);
			}
		}
		// Re-read after any additions so the loop covers the whole pool.
		viewCount = view.infoView.getChildCount();
		for (int i = 0; i < viewCount; ++i) {
			textView = (TextView)view.infoView.getChildAt(i);
			if (i < infoCount) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(info[i]);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}
	
	private void itemIdToString(String[] contains) {
		// The item map is loaded from storage on every call, which means once for each bind of a
		// row with contents.
		HashMap<String, Item> hashItems = new StorageBusiness(activity).getItemHashFormDb();
		for (int i  = 0; i < contains.length; ++i) {
			// The id is the text before the first 'x'.
			int position = contains[i].indexOf("x");
			// The loop stops at the first entry with no 'x', leaving that entry and all later ones
			// unchanged.
			if (position < 0 || contains[i].length() <= position) {
				break;
			}
			String id = contains[i].substring(0, position);
			String name = getIdToString(hashItems, id);
			// The id text is swapped for its display name. An id that resolves to "" leaves only
			// the "x<count>" part.
			contains[i] = contains[i].replace(id, name);
		}
	}
	
	/**
	 * A stored item's name wins. Otherwise the literal "GOLD" maps to the localized gold string,
	 * and anything else maps to "".
	 */
	private String getIdToString(HashMap<String, Item> hashItems, String id) {
		Item item = hashItems.get(id);
		if (item != null) {
			return item.getName();
		} else if (id.equals("GOLD")) {
			return activity.getString(R.string.gold);
		}
		return "";
	}
	
	private class OnClickDropListener implements View.OnClickListener {
		private int position;
		private ViewHolder viewHolder;
		
		public OnClickDropListener(int position, ViewHolder viewHolder) {
			this.position = position;
			this.viewHolder = viewHolder;
		}
		
		@Override
		public void onClick(View v) {
			dropControl(this.position, viewHolder);
		}
	}
	
	/**
	 * The open row is collapsed first, then the clicked row is toggled. From nothing open, a click
	 * on 4 opens 4. Clicking 4 again closes it and resets to -1. Clicking 2 while 4 is open closes
	 * 4 and opens 2.
	 */
	private void dropControl(int position, ViewHolder viewhold) {
		if (currentDrop != DEFAULT_DROP_POSITION) {
			hideInfo(currentDropView);
		}
		
		// 如果当前点击的一些没改变，则改变drop状态
		if (position == currentDrop) {
			currentDrop = DEFAULT_DROP_POSITION;
			currentDropView = null;
		} else {
			showInfo(viewhold, position);
			currentDrop = position;
			currentDropView = viewhold;
		}
	}
	
	private void showInfo(ViewHolder viewHolder, int position) {
		viewHolder.infoView.setVisibility(View.VISIBLE);
	}
	
	private void hideInfo(ViewHolder viewHolder) {
		viewHolder.infoView.setVisibility(View.GONE);
	}
	
	/**
	 * A row's panel visibility comes only from whether its position equals currentDrop.
	 */
	private void initInfoDrop(int position, ViewHolder viewHolder) {
		if (position == currentDrop) {
			viewHolder.infoView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.infoView.setVisibility(View.GONE);
		}
	}
	
	private class OnBuyListener implements View.OnClickListener {
		private String itemId;
		
		public OnBuyListener(String itemId) {
			this.itemId = itemId;
		}
		
		@Override
		public void onClick(View v) {
			// The stored "login_flag" preference decides the path and defaults to false when
			// absent.
			if(business.getPrefBoolean("login_flag", false)){
				ExchangeItemDialog exchangeItemDialog = new ExchangeItemDialog(activity, handler, itemId);
				exchangeItemDialog.show();
			}else{
				ActivityJump.login(activity);
			}
		}
	}
	
	/**
	 * Child views of one row, cached as the row view's tag.
	 */
	private static class ViewHolder {
		TextView titleTxt;
		ImageView iconImgv;
		TextView nameTxt;
		TextView descTxt;
		TextView pricetxt;
		LinearLayout infoView;
	}

}
