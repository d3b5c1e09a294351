/*
 * Shows the items the player owns as a sorted list, or a placeholder view when there are none. The
 * fragment gets its data from the ItemManager passed to its constructor, builds the list once its
 * activity is created, and hands each row to an inner adapter. The adapter keeps a per-position
 * flag for which rows have their contents panel open, so recycled rows redraw correctly. It also
 * turns content entries from item ids into names, and sends use requests to the manager together
 * with the fragment's handler, which receives the result.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.core.ItemManager;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class StorageItemFragment extends Fragment {
	private View nullItemView;
	private ListView listView;
	StorageItemListViewAdapter adapter;
	/**
	 * Supplies the owned items, the id-to-item map used for contents, and item use requests; it is
	 * set only by the constructor.
	 */
	private ItemManager business;
	
	public StorageItemFragment(ItemManager business) {
		super();
		this.business = business;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_storage_item, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs here rather than in onCreateView because it reads getView(), which is set
		// only after onCreateView has returned.
		initView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initView(){
		View view = getView();
		nullItemView = view.findViewById(R.id.fragment_storage_item_null);
		listView = (ListView)view.findViewById(R.id.fragment_storage_item_listview);
		
		// getItems switches the visibility of listView and nullItemView, so both must be looked up
		// above before this call.
		adapter = new StorageItemListViewAdapter(getActivity(), getItems());
		listView.setAdapter(adapter);
		
	}
	/*
	 * 获取物品
	 */
	ArrayList<ShopItem> getItems(){
		ArrayList<ShopItem> arrayList = (ArrayList<ShopItem>)business.getOwnedItemsWithCount();
		if(arrayList != null && arrayList.size() > 0){
			setNullView(false);
		}else{
			setNullView(true);
		}
		// The list is returned without being copied; the adapter then sorts this same list in
		// place.
		return arrayList;
	}
	/*
	 * 控制是展示无物品view还是物品列表
	 */
	private void setNullView(boolean isNull){
		if(isNull){
			listView.setVisibility(View.GONE);
			nullItemView.setVisibility(View.VISIBLE);
		}else{
			nullItemView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	/*
	 * 处理物品使用结果，成功时更新物品
	 */
	private Handler handler = new StorageItemHandler(this);
	class StorageItemListViewAdapter extends BaseAdapter{
		private Activity activity;
		private ArrayList<ShopItem> arrayList;
		private boolean[] showFlags;//用于记录item是否显示内容
		public StorageItemListViewAdapter(Activity activity, ArrayList<ShopItem> arrayList) {
			this.activity = activity;
			setItems(arrayList);
		}
		public void setItems(ArrayList<ShopItem> arrayList) {
			this.arrayList = arrayList;
			Collections.sort(arrayList);
			// Sorting uses ShopItem's natural order and changes the caller's list; the flags array
			// is rebuilt with one entry per item, all collapsed.
			showFlags = new boolean[arrayList.size()];
		}
		@Override
		public int getCount() {
			return arrayList.size();
		}
		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder view = null;
			// Rows are recycled: a row is inflated only when none is offered for reuse, and its
			// looked-up views are kept as a ViewHolder tag so later binds skip findViewById.
			if(convertView == null){
				view = new ViewHolder();
				
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_storage_item, null);
				view.iconImgv = (ImageView)convertView.findViewById(R.id.item_listview_storage_item_icon);
				view.nameTxt = (TextView)convertView.findViewById(R.id.item_listview_storage_item_name);
				view.descTxt = (TextView)convertView.findViewById(R.id.item_listview_storage_item_desc);
				view.useButton = (Button)convertView.findViewById(R.id.item_listview_storage_item_btn_use);
				view.numTxt = (TextView)convertView.findViewById(R.id.item_listview_storage_item_num);
				view.infoButton = (RadioButton)convertView.findViewById(R.id.item_listview_storage_item_btn_info);
				view.infoView = (ViewGroup)convertView.findViewById(R.id.item_listview_storage_item_txt_info);
				
				convertView.setTag(view);
			}else{
				view = (ViewHolder)convertView.getTag();
			}
			final ShopItem item = (ShopItem)getItem(position);
			
			ImageHelper.loadSizedImage(getActivity(), view.iconImgv, item.getItemIcon(), R.drawable.default_icon_sqare, 78, 87);
			// The radio button only mirrors the open or closed state; taps go to the row's click
			// listener instead.
			view.infoButton.setClickable(false);
			view.nameTxt.setText(item.getItemName());
			view.descTxt.setText(item.getItemDesc());
			if(isShowUse(item.getItemId())){
				view.useButton.setVisibility(View.VISIBLE);
				// A new listener is set on every bind because a recycled button may still hold the
				// listener for the item it showed before.
				view.useButton.setOnClickListener(new ItemUseClickListener(item.getItemId(), handler, business));
			}else{
				view.useButton.setVisibility(View.GONE);
			}
			// Counts up to 99 are shown as digits, for example 7 shows "7"; anything larger, such
			// as 120, shows "N".
			if(item.getOwned() > 99){
				view.numTxt.setText("N");
			}else{
				view.numTxt.setText(item.getOwned()+"");
			}
			// Only items with a non-empty contents string get the info toggle and a row listener;
			// the others are made unclickable so a recycled row stops reacting to taps.
			if(item.getContents().length() > 0){
				convertView.setClickable(true);
				showHaveInfo(view, item, position);
				convertView.setOnClickListener(new ItemClickListener(view, item, position));
			}else{
				convertView.setClickable(false);
				showNoInfo(view, item, position);
			}
			
			
			return convertView;
		}
		/*
		 * 控制使用按钮是否显示
		 */
		private boolean isShowUse(String id){
			// Use is offered for ids starting with "P" and for the single id "Z001"; for example
			// "P003" shows the button and "Z002" hides it.
			if(id.startsWith("P")){
				return true;
			}else if(id.equals("Z001")){
				return true;
			}else{
				return false;
			}
		}
		/*
		 * 显示无具体信息
		 */
		private void showNoInfo(ViewHolder view, ShopItem item, int position){
			//隐藏具体信息
			view.infoButton.setVisibility(View.GONE);
			hideInfo(view, item, position);
		}
		/*
		 * 显示有具体信息
		 */
		private void showHaveInfo(ViewHolder view, ShopItem item, int position){
			//显示具体信息按钮
			view.infoButton.setVisibility(View.VISIBLE);
			// The saved flag, not the recycled view's current state, decides whether the panel is
			// open, so scrolling keeps each row's choice.
			if(showFlags[position]){
				showInfo(view, item, position);
			}else{
				hideInfo(view, item, position);
			}
			
		}
		/*
		 * 加载包含的信息
		 * TextView不足时补充新的TextView，多余的隐藏。
		 */
		private void initInfo(ViewHolder view, ShopItem item){
			if(item.getContents().length() == 0){
				return;
			}
			// Contents are ';'-separated entries such as "GOLDx100", each with an id before the
			// first 'x'.
			String[] contains = item.getContents().split(";");
			
			contains = itemIdToString(contains);
			
			int containCount = contains.length;
			int childCount = view.infoView.getChildCount();
			// TextViews in the panel are only ever added, never removed. With 3 entries and 5
			// existing children, none is added, the first 3 show text and the last 2 are hidden.
			if(childCount < containCount){
				for(int i=0;i<(containCount-childCount);i++){
					TextView child = new TextView(activity);
					child.setTextColor(getResources().getColor(R.color.shop_tab_txt));
					child.setTextSize(12);
					view.infoView.addView(child);
				}
			}
			childCount = view.infoView.getChildCount();
			for(int i=0;i<childCount;i++){
				TextView child = (TextView)view.infoView.getChildAt(i);
				if(i<containCount){
					child.setVisibility(View.VISIBLE);
					child.setText(contains[i]);
				}else{
					child.setVisibility(View.GONE);
				}
			}
				
		}
		private String[] itemIdToString(String[] contains){
			HashMap<String, ShopItem> hashItems = business.loadItemMap();
			for(int i=0;i<contains.length;i++){
				// The id is the text before the first 'x'; an entry with no 'x' ends the loop,
				// leaving it and every later entry unchanged.
				int xIndex = contains[i].indexOf("x");
				if(xIndex < 0 || contains[i].length() <= xIndex){
					break;
				}
				String id = contains[i].substring(0, xIndex);
				String name = getIdToString(hashItems, id);
				// replace swaps every occurrence of the id, so "GOLDx100" becomes the gold string
				// followed by "x100"; an id with no match becomes empty, leaving "x100".
				contains[i] = contains[i].replace(id, name);
			}
			return contains;
			
		}
		private String getIdToString(HashMap<String, ShopItem> hashItems, String id){
			// Ids found in the item map take precedence; "GOLD" gets the string resource only when
			// it is not a key there.
			ShopItem item = hashItems.get(id);
			if(item != null){
				return item.getItemName();
			}else if(id.equals("GOLD")){
				return activity.getString(R.string.gold);
			}else{
				return "";
			}
		}
		/*
		 * 显示信息
		 */
		private void showInfo(ViewHolder view, ShopItem item, int position){
			initInfo(view, item);
			view.infoView.setVisibility(View.VISIBLE);
			view.infoButton.setChecked(true);
			// Recording the state lets getView restore it when this position is bound again.
			showFlags[position] = true;
		}
		/*
		 * 隐藏信息
		 */
		private void hideInfo(ViewHolder view, ShopItem item, int position){
			view.infoView.setVisibility(View.GONE);
			view.infoButton.setChecked(false);
			showFlags[position] = false;
		}
		/*
		 * 获取显示/隐藏信息的状态
		 */
		private boolean isInfoShow(ViewHolder view){
			// Reads the live view rather than showFlags; the two agree because showInfo and
			// hideInfo always update both together.
			if(view.infoView.getVisibility() == View.VISIBLE){
				return true;
			}else{
				return false;
			}
		}
		private class ViewHolder{
			ImageView iconImgv;
			TextView nameTxt;
			TextView descTxt;
			Button useButton;
			TextView numTxt;
			RadioButton infoButton;
			ViewGroup infoView;
		}
		private class ItemClickListener implements View.OnClickListener{
			private ViewHolder view;
			private ShopItem item;
			private int position;
			/**
			 * Holds the holder and position captured at bind time; getView sets a new listener on
			 * each bind, so they match the row's current item.
			 */
			public ItemClickListener(ViewHolder view, ShopItem item, int position) {
				super();
				this.view = view;
				this.item = item;
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				if(isInfoShow(view)){
					hideInfo(view, item, position);
				}else{
					showInfo(view, item, position);
				}
			}
			
		}
		private class ItemUseClickListener implements View.OnClickListener{
			private String itemId;
			private Handler handler;
			private ItemManager business;
			
			public ItemUseClickListener(String itemId, Handler handler,
					ItemManager business) {
				super();
				this.itemId = itemId;
				this.handler = handler;
				this.business = business;
			}

			@Override
			public void onClick(View v) {
				// The outcome of the use request comes back later through the fragment's handler,
				// not as a return value.
				business.useItem(itemId, handler);
				
			}
			
		}
	}
}
