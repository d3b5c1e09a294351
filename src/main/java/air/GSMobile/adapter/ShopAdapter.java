/*
 * Shows one shop list built from two sorted lists, main items first and then extra items, each
 * section opened by a title row. Each row shows icon, name, description and a price button whose
 * icon depends on the exchange medium; rows with bundle contents can be tapped to expand a panel
 * listing those contents, with one panel open at most. The open row is tracked by selectedPosition
 * and selectedHolder, which ExpandClickListener sets directly and getView reads when rebinding.
 * Tapping the price opens the exchange dialog for a logged-in user and the login screen otherwise.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.core.ItemManager;
import air.GSMobile.dialog.ExchangeItemDialog;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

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

/**
 * 商城适配器
 */
public final class ShopAdapter extends BaseAdapter {
    /**
     * Activity上下文
     */
    private Activity activity;

    /**
     * Preference store read for the login flag when a price is tapped.
     */
    private BaseManager prefs;

    /**
     * 消息处理
     */
    private Handler handler;

    /**
     * 主商品列表
     */
    private List items;

    /**
     * 特殊商品
     */
    private List extraItems;

    /**
     * 当前选中ViewHolder
     */
    private ViewHolder selectedHolder;

    /**
     * 当前选中索引
     */
    private int selectedPosition = -1;

    /**
     * Both lists are sorted in place by their natural order and kept by reference, so the caller's
     * lists are reordered too.
     */
    public ShopAdapter(Activity activity, Handler handler, List items, List extraItems) {
        this.activity = activity;
        this.prefs = new BaseManager(this.activity);
        this.handler = handler;
        this.items = items;
        this.extraItems = extraItems;

        Collections.sort(this.items);
        Collections.sort(this.extraItems);
    }

    /**
     * Positions below items.size() index the main list; the rest are shifted into the extra list.
     * With 3 main and 2 extra items, position 4 returns extraItems[1].
     */
    private ShopItem getItemAt(int position) {
        if (position < this.items.size()) {
            return (ShopItem)this.items.get(position);
        }
        return (ShopItem)this.extraItems.get(position - this.items.size());
    }

    /**
     * 默认显示主商品列表+特殊商品列表
     */
    public int getCount() {
        return this.items.size() + this.extraItems.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_listview_shop_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_listview_shop_item_title);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_listview_shop_item_icon);
            holder.nameText = (TextView)convertView.findViewById(R.id.item_listview_shop_item_name);
            holder.descText = (TextView)convertView.findViewById(R.id.item_listview_shop_item_desc);
            holder.priceText = (TextView)convertView.findViewById(R.id.item_listview_shop_item_price);
            holder.infoLayout = (LinearLayout)convertView.findViewById(R.id.item_listview_shop_item_layout_info);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        ShopItem item = getItemAt(position);

        // Title rows open each section, at position 0 and at the first extra item. With an empty
        // main list both tests match at 0, and the packs title wins because position 0 is checked
        // first.
        if (position == 0 || position == this.items.size()) {
            holder.titleText.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.titleText.setText(R.string.packs);
            }
            else if (position == this.items.size()) {
                holder.titleText.setText(R.string.item);
            }
        }
        else {
            holder.titleText.setVisibility(View.GONE);
        }

        // Icon loaded at 78 × 87 with a default square placeholder.
        ImageHelper.loadSizedImageAlt(this.activity, holder.icon, item.getItemIcon(), R.drawable.default_icon_sqare, 78, 87);
        holder.nameText.setText(item.getItemName());
        holder.descText.setText(item.getItemDesc());

        holder.priceText.setText(String.valueOf(item.getPrice()));
        int priceResId;
        // An exchangeMedium of 2 means the sapphire icon; any other value shows gold.
        if (2 == item.getExchangeMedium()) {
            priceResId = R.drawable.icon_sapphire;
        }
        else {
            priceResId = R.drawable.icon_gold;
        }
        Drawable drawable = this.activity.getResources().getDrawable(priceResId);
        holder.priceText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The buy listener captures the item id, not the position.
        holder.priceText.setOnClickListener(new BuyClickListener(item.getItemId()));
        // Only items with contents are expandable; others are made non-clickable and their panel
        // is hidden.
        if (item.getContents().length() > 0) {
            convertView.setClickable(true);
            convertView.setOnClickListener(new ExpandClickListener(position, holder));
            if (item.getContents().length() != 0) {
                // Contents are ";"-separated entries whose text before the first "x" is a key; the
                // key becomes the item name from the ItemManager map, the gold string for "GOLD",
                // or an empty string if neither matches. For example, "GOLDx100" becomes the gold
                // string followed by "x100".
                String contents[] = item.getContents().split(";");
                ItemManager itemManager = new ItemManager(this.activity);
                HashMap itemMap = itemManager.loadItemMap();

                for (int i = 0; i < contents.length; i++) {
                    int index = contents[i].indexOf("x");
                    if (index < 0 || contents[i].length() <= index) {
                        // The first entry with no "x" ends the loop, so it and all later entries
                        // stay as raw text.
                        break;
                    }
                    String key = contents[i].substring(0, index);
                    String value = "";
                    ShopItem tmp = (ShopItem) itemMap.get(key);
                    if (tmp != null) {
                        value = tmp.getItemName();
                    } else if (key.equals("GOLD")) {
                        value = activity.getString(R.string.gold);
                    }
                    // replace swaps every occurrence of the key in the entry, not only the leading
                    // one.
                    contents[i] = contents[i].replace(key, value);
                }
                int length = contents.length;
                int childCount = holder.infoLayout.getChildCount();
                // Text views are added only when the panel has fewer children than entries and are
                // never removed; surplus children from an earlier bind are hidden below.
                if (childCount < length) {
                    TextView textView;
                    int i = 0;
                    int count = length - childCount;
                    while (i < count) {
                        textView = new TextView(this.activity);
                        textView.setTextColor(this.activity.getResources().getColor(R.color.shop_tab_txt));
                        textView.setTextSize(12.0F);
                        holder.infoLayout.addView(textView);
                        i++;
                    }
                }
                childCount = holder.infoLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TextView textView = (TextView)holder.infoLayout.getChildAt(i);
                    if (i < length) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(contents[i]);
                    }
                    else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
            // Expansion is restored from selectedPosition, so a recycled view shows the panel only
            // for the open row.
            if (position == this.selectedPosition) {
                holder.infoLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.infoLayout.setVisibility(View.GONE);
            }
        }
        else {
            convertView.setClickable(false);
            holder.infoLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * 扩展信息点击事件
     */
    private final class ExpandClickListener implements View.OnClickListener {
        private ViewHolder holder;
        private int position;

        public ExpandClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        public void onClick(View v) {
            // The panel opened earlier is hidden first, through the stored holder.
            if (ShopAdapter.this.selectedPosition != -1) {
                ShopAdapter.this.selectedHolder.infoLayout.setVisibility(View.GONE);
            }
            // Tapping the open row again closes it and clears the selection; tapping another row
            // opens it and makes it the selection.
            if (this.position == ShopAdapter.this.selectedPosition) {
                ShopAdapter.this.selectedPosition = -1;
                ShopAdapter.this.selectedHolder = null;
            }
            else {
                holder.infoLayout.setVisibility(View.VISIBLE);
                ShopAdapter.this.selectedPosition = this.position;
                ShopAdapter.this.selectedHolder = this.holder;
            }
        }
    }

    /**
     * 购买事件
     */
    private final class BuyClickListener implements View.OnClickListener {
        private String goodsId;

        public BuyClickListener(String goodsId) {
            this.goodsId = goodsId;
        }

        public void onClick(View v) {
            // Reads the stored login flag, false when unset.
            boolean loginFlag = prefs.getBoolPref("login_flag", false);

            if (loginFlag) {
                ExchangeItemDialog dialog = new ExchangeItemDialog(activity, handler, goodsId);
                dialog.show();
            }
            else {
                Navigator.startLogin(activity);
            }
        }
    }

    private static final class ViewHolder {
        TextView titleText;
        ImageView icon;
        TextView nameText;
        TextView descText;
        TextView priceText;
        LinearLayout infoLayout;
    }
}
