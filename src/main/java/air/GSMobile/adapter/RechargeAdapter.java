/*
 * Lists recharge products with their price, what the payment buys and a recommended badge, and
 * keeps one row highlighted as the current choice. A tap on a row moves selectedPosition and calls
 * notifyDataSetChanged so getView redraws the picked and unpicked styles; callers read the choice
 * back through getSelectedPosition.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.PriceInfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 充值列表适配器
 */
public final class RechargeAdapter extends BaseAdapter {
    private Activity activity;
    private List items;
    /**
     * Starts at 0, so the first product is picked before any tap.
     */
    private int selectedPosition = 0;

    public RechargeAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public PriceInfo getProduct(int position) {
        return (PriceInfo)this.items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getProduct(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_listview_recharge_v2, null);
            holder.clickIcon = (ImageView)convertView.findViewById(R.id.item_list_recharge_click_imv);
            holder.diamondIcon = (ImageView)convertView.findViewById(R.id.item_list_recharge_diamond_imv);
            holder.priceText = (TextView)convertView.findViewById(R.id.item_list_recharge_txt_price);
            holder.descText = (TextView)convertView.findViewById(R.id.item_list_recharge_txt_desc);
            holder.recommendIcon = (ImageView)convertView.findViewById(R.id.item_list_recharge_imgv_recommend);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.item_list_recharge_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        PriceInfo product = getProduct(position);
        // A flag of 1 shows the recommend badge; any other value hides it with INVISIBLE, keeping
        // the row layout the same.
        if (product.getFlag() == 1) {
            holder.recommendIcon.setVisibility(View.VISIBLE);
        } else {
            holder.recommendIcon.setVisibility(View.INVISIBLE);
        }
        int num = product.getNum();
        // The shown price is getPrice() divided by 100 with integer division, so a remainder is
        // dropped: 600 shows as 6 and 650 also shows as 6.
        int price = product.getPrice() / 100;

        // When num is exactly ten times getPrice(), the first label style is used and only the
        // count is shown, as "×60" for num 60 and getPrice 600. Otherwise the count is split into
        // a base of price × 10 and a bonus: getPrice 1200 and num 130 give price 12, base 120 and
        // the text "×120送10".
        if (num * 10 == product.getPrice()) {
            holder.priceText.setBackgroundResource(R.drawable.recharge_money_label_bg1);
            holder.descText.setText("×" + product.getNum());
        } else {
            holder.priceText.setBackgroundResource(R.drawable.recharge_money_label_bg2);
            int l = price  * 10;
            holder.descText.setText("×" + l + "送" + (product.getNum() - l));
        }

        holder.priceText.setText("￥ " + price);

        // The highlight is set both ways on each bind, so a recycled row drops a previous
        // highlight.
        if (position == selectedPosition) {
            holder.clickIcon.setBackgroundResource(R.drawable.recharge_item_head_picked);
            holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.recharge_item_seleted_bg));
        } else {
            holder.clickIcon.setBackgroundResource(R.drawable.recharge_item_head_unpicked);
            holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }

        // The listener captures this bind's position; a tap updates selectedPosition and forces a
        // full rebind.
        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    private final class ItemClickListener implements View.OnClickListener{
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View view) {
            RechargeAdapter.this.selectedPosition = position;
            RechargeAdapter.this.notifyDataSetChanged();
        }
    }

    public final class ViewHolder {
        ImageView clickIcon;
        ImageView diamondIcon;
        TextView priceText;
        TextView descText;
        ImageView recommendIcon;
        RelativeLayout layout;
    }
}
