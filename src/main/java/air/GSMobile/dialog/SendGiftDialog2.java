/*
 * Builds a purchase dialog for one ShopItem: create inflates the layout and fills the icon and
 * name, then chained setters set the count, listener, title and limit before show. The count
 * field, buy button, limit and listener are package-visible so CountWatcher and
 * ButtonClickListener can read them while the user types and taps. Display goes through a separate
 * Dialog made by DialogHelper, and cancel acts on that one.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class SendGiftDialog2 extends Dialog{

	
	/**
	 * The dialog actually on screen; null until show, so cancel does nothing before then.
	 */
	private Dialog shownDialog ;
	private View view ;
	private ImageView closeButton ;
	private TextView titleView ;
	private ImageView itemIcon ;
	EditText countInput ;
	Button buyButton ;
	private TextView itemText ;
	private TextView tipView ;
	private TextView itemName ;

	private Activity activity ;

	private ShopItem item = null ;
	
	SendGiftListener listener ;
	
	/**
	 * With the default -1 no count passes the checks in CountWatcher and ButtonClickListener,
	 * which need 1 <= count <= maxCount, until setLimit gives a positive value.
	 */
	int maxCount = -1;
	
	private SendGiftDialog2(Activity activity){
		super(activity);
		this.activity = activity;
		
		view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_gift, null);
		titleView = (TextView)view.findViewById(R.id.dialog_send_gift_title);
		closeButton = (ImageView)view.findViewById(R.id.dialog_send_gift_item_btn_close);
		buyButton = (Button)view.findViewById(R.id.dialog_send_gift_item_btn_buy);
		itemIcon = (ImageView)view.findViewById(R.id.dialog_send_gift_item_icon);
		itemName = (TextView)view.findViewById(R.id.dialog_send_gift_item_name);
		
		countInput = (EditText)view.findViewById(R.id.dialog_send_gift_item_num);
		itemText = (TextView)view.findViewById(R.id.dialog_send_gift_item_txt) ;
		tipView = (TextView)view.findViewById(R.id.dialog_send_gift_item_txt_tip) ;
		
		// The numeric input type limits typing to digits; the watcher's parsing still guards
		// against empty text or numbers beyond int range.
		countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		countInput.addTextChangedListener(new CountWatcher(this));
		
		ButtonClickListener btnClickListener = new ButtonClickListener(this);
		
		closeButton.setOnClickListener(btnClickListener);
		buyButton.setOnClickListener(btnClickListener);
	}
	
	public static SendGiftDialog2 create(Activity activity,ShopItem item){
		SendGiftDialog2 giftDialog = new SendGiftDialog2(activity);
		giftDialog.item = item;
		// The icon is scaled to 120 by 120, with a fallback drawable.
		ImageHelper.loadSizedImage(giftDialog.activity, giftDialog.itemIcon, item.getItemIcon(), R.drawable.default_icon_sqare, 120, 120);
		giftDialog.itemName.setText(item.getItemName());
		return giftDialog;
	}
	
	
	
	public final SendGiftDialog2 setCount(int count){
		
		// setText fires CountWatcher, so the buy button state follows the new count; the cursor
		// then moves to the end.
		countInput.setText(String.valueOf(count));
		countInput.setSelection(countInput.length());
		
		return this ;
	}
	
	public final SendGiftDialog2 setListener(SendGiftListener listener){
		this.listener = listener;
		
		return this ;
		
	}
	
	public final SendGiftDialog2 setTitle(String title){
		if(title != null ){
			titleView.setText(title);
		}
		
		return this ;
	}
	
	public final SendGiftDialog2 setLimit(int limit){
		this.maxCount = limit ;
		
		if(limit == -1){
			tipView.setVisibility(View.GONE);
		}
		
		// Uses item, which create sets; highlighting starts at the last character of the built
		// text.
		tipView.setText("("+activity.getString(R.string.left)+item.getItemName()+limit+")");
		GeneralUtils.highlightFrom(tipView, tipView.getText().length() - 1);
		return this ;
	}
	
	@Override
	public final void cancel(){
		if(shownDialog != null){
			shownDialog.cancel();
		}
	}
	
	@Override
	public final void show(){
		 shownDialog = new DialogHelper(activity).createCenterDialog(view,LayoutParams.WRAP_CONTENT);
		 shownDialog.show();
	}
	
	public static interface SendGiftListener{
		public void onBuy(Dialog d,int count);
		public void onClose(Dialog dialog);
	}
	
	
}
