/*
 * Runs the purchase dialog for one shop item. The constructor loads the item and the gold and
 * sapphire balances once. The user types a quantity, and Buy checks quantity, balance and network
 * before starting a background exchange thread. ItemNumWatcher, attached to the quantity field,
 * keeps the shown total, the low-balance alert and the Buy button's state in line with the typed
 * number. updateCount applies an exchange to the local store, adding the item's effect and
 * subtracting its cost. The balances held here are snapshots and are not refreshed while the
 * dialog is open.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.core.BaseManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ExchangeItemDialog{
    private LayoutInflater inflater;
    private View dialogView;
    private DialogHelper dialogBuilder;
    private Dialog dialog;
    private ImageView closeButton;
    /**
     * Package-private fields like this one are read and changed by ItemNumWatcher and by the
     * static updateCount.
     */
    Button buyButton;
    private ImageView itemIcon,priceIcon;
    private TextView nameText;
    EditText numEdit;
    private TextWatcher numWatcher = new ItemNumWatcher(this);
    TextView priceNumText;
    LinearLayout alertLayout;
    Button rechargeButton;
    private TextView tipText;
    private Activity activity;
    Handler handler;
    BaseManager dataStore;
    ShopItem shopItem;
    ContestApi exchangeLogger;
    /**
     * Balances read when the dialog is created; a missing value counts as zero.
     */
    int goldCount;
    int sapphireCount;
    
    public ExchangeItemDialog(Activity ctx,Handler handler,String shopItemId){
        this.activity = ctx;
        this.handler = handler;
        dataStore = new BaseManager(activity);
		shopItem = dataStore.findShopItem(shopItemId);
		exchangeLogger = new ContestApi(activity);
		
		goldCount = dataStore.getIntOrZero("GOLD");
		sapphireCount = dataStore.getIntOrZero("info_sapphire");
    }
    
    public void show(){
        inflater = LayoutInflater.from(activity);
        dialogBuilder = new DialogHelper(activity);
        dialogView = inflater.inflate(R.layout.dialog_exchange_item, null);
        closeButton = (ImageView)dialogView.findViewById(R.id.dialog_exchange_item_btn_close);
        buyButton = (Button)dialogView.findViewById(R.id.dialog_exchange_item_btn_buy);
        itemIcon = (ImageView)dialogView.findViewById(R.id.dialog_exchange_item_icon);
        priceIcon = (ImageView)dialogView.findViewById(R.id.dialog_exchange_item_price_icon);
        nameText = (TextView)dialogView.findViewById(R.id.dialog_exchange_item_name);
        numEdit = (EditText)dialogView.findViewById(R.id.dialog_exchange_item_num);
        priceNumText = (TextView)dialogView.findViewById(R.id.dialog_exchange_item_price_num);
        alertLayout = (LinearLayout)dialogView.findViewById(R.id.dialog_exchange_item_layout_alert);
        rechargeButton = (Button)dialogView.findViewById(R.id.dialog_exchange_item_btn_recharge);
        
        closeButton.setOnClickListener(new ExchangeClickListener());
        buyButton.setOnClickListener(new ExchangeClickListener());
        rechargeButton.setOnClickListener(new ExchangeClickListener());
        
        tipText = (TextView)dialogView.findViewById(R.id.dialog_exchange_item_txt_tip);
        alertLayout.setVisibility(View.INVISIBLE);
        // With no matching shop item, show builds the view but never creates or shows the dialog.
        if(shopItem != null){
			ImageHelper.loadSizedImage(activity, itemIcon, shopItem.getItemIcon(), R.drawable.default_icon_sqare, 120, 120);
			// Exchange medium 1 means gold; any other value is treated as sapphire, both for the
			// icon and for the balance shown in the tip.
			if(shopItem.getExchangeMedium()==1){
				priceIcon.setImageResource(R.drawable.icon_gold);
				tipText.setText("("+activity.getString(R.string.left)+activity.getString(R.string.gold)+goldCount+")");
			}else{
				priceIcon.setImageResource(R.drawable.icon_sapphire);
				tipText.setText("("+activity.getString(R.string.left)+activity.getString(R.string.sapphire)+sapphireCount+")");
			}
			GeneralUtils.highlightFrom(tipText, tipText.getText().length()-1);
			nameText.setText(shopItem.getItemName());
			// The watcher is attached before the text is set to 1. The watcher therefore computes
			// the initial total and Buy button state for one unit.
			numEdit.addTextChangedListener(numWatcher);
			numEdit.setText("1");
			numEdit.setSelection(numEdit.length());
			// Shows the unit price, which equals the total for the starting quantity of 1.
			priceNumText.setText(" × "+shopItem.getPrice());
			dialog = dialogBuilder.createCenterDialog(dialogView, -2);
                dialog.show();
        }
    }
    
    private final class ExchangeClickListener implements View.OnClickListener{
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.dialog_exchange_item_btn_close:
            	dismiss();
            	break;
            case R.id.dialog_exchange_item_btn_recharge:
                dismiss();
                Navigator.openRecharge(activity);
                break;
            // Checks run in order: empty or zero quantity, then total cost against the chosen
            // balance, then network. Only when all pass does a progress dialog appear and a worker
            // thread start. Example: price 50, quantity 3 and 120 gold gives 150 > 120, so the
            // not-enough toast is shown.
            case R.id.dialog_exchange_item_btn_buy:
                String numStr = numEdit.getText().toString();
                if(numStr != null && !"".equals(numStr)){
                    int exchangeNum = Integer.parseInt(numStr);
                    if(exchangeNum == 0){
                        ToastUtil.showShortToast(activity,R.string.item_num_null);
                    }else{
                        int useablePoint;
                        if(shopItem.getExchangeMedium()==1){
							useablePoint = goldCount;
						}else{
							useablePoint = sapphireCount;
						}
						if(exchangeNum*shopItem.getPrice() > useablePoint){
                            ToastUtil.showShortToast(activity, R.string.gold_not_enough);
                        }else{
                            if(!NetworkUtil.isNetworkAvailable(activity)){
                                ToastUtil.showShortToast(activity,R.string.nw_exception);
                            }else{
                                //有网络
								if(shopItem.getExchangeMedium()==1){
									//gold
									ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_buy);
									// Gold exchanges run ChargeTask and every other medium runs
									// ChargeRetryTask. Each runs on its own named thread and gets
									// this dialog and the quantity.
									new Thread(new ChargeTask(ExchangeItemDialog.this,exchangeNum),"exchangeItemByGold").start();
								}else{
									ProgressDialogHelper.showWithMessageRes(activity, R.string.loading_buy);
									new Thread(new ChargeRetryTask(ExchangeItemDialog.this,exchangeNum),"exchangeItemByCurrency").start();
								}
                            }
                        }
                    }
                }else{
                    //数量为0，取消兑换
                    ToastUtil.showShortToast(activity,R.string.item_num_null);
                }
                break;
            }
        }
    }
    
    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.cancel();
        }
    }
    
    /**
     * Applies an exchange of exchangeNum units to the local store. M003 with non-empty contents
     * parses its gift string once per unit. Ids starting with S00 add gold: 999 per unit for S005
     * and nothing for the others. M001 adds flowers, and any other id adds the quantity under its
     * own id as the key.
     */
    static void updateCount(ExchangeItemDialog exchangeItemDialog,int exchangeNum){
		String shopItemId = exchangeItemDialog.shopItem.getItemId();
		if(shopItemId.equals("M003") && exchangeItemDialog.shopItem.getContents()!=null && exchangeItemDialog.shopItem.getContents().length()>0){
			for(int i = 0; i < exchangeNum; i++){
				exchangeItemDialog.dataStore.parseGiftString(exchangeItemDialog.shopItem.getContents());
			}
		}else if(shopItemId.startsWith("S00")){
			// Example: S005 bought twice adds 1998 gold before the cost is deducted below.
			int getNum = shopItemId.equals("S005") ? exchangeNum*999 : 0;
			exchangeItemDialog.dataStore.addToPref("GOLD", getNum);
		}else if(shopItemId.equals("M001")){
			exchangeItemDialog.dataStore.addFlowers(exchangeNum);
		}else{
			exchangeItemDialog.dataStore.addToPref(shopItemId, exchangeNum);
		}
		
		// The cost, quantity times price, is then subtracted from gold for medium 1 and from
		// sapphire otherwise; for example, 2 units at price 30 subtract 60.
		if(exchangeItemDialog.shopItem.getExchangeMedium()==1){
			exchangeItemDialog.dataStore.addToPref("GOLD", -exchangeNum*exchangeItemDialog.shopItem.getPrice());
		}else{
			exchangeItemDialog.dataStore.addToPref("info_sapphire", -exchangeNum*exchangeItemDialog.shopItem.getPrice());
		}
    }
}
