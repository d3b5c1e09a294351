/*
 * Lists recharge price options and keeps one row selected, which is drawn with the picked head
 * image and a highlighted background. Tapping a row makes it the selected one and redraws the
 * list, and the owner reads the choice back through getSelected. Each row shows the price divided
 * by 100, plus either a plain count or a base amount with a bonus, depending on how the count
 * compares with the price.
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

public class RechargeListAdapterV2 extends BaseAdapter {

    private Activity activity;
    private List<PriceInfo> recharges;
    /**
     * Starts at 0, so the first row is picked before any tap; an index outside the list highlights
     * no row.
     */
    private int selected = 0;

    public RechargeListAdapterV2(Activity activity, List<PriceInfo> list) {
        this.activity = activity;
        this.recharges = list;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public PriceInfo getItem(int position) {
        return recharges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_recharge_v2, null);
            viewHolder.imvClick = (ImageView) convertView
                    .findViewById(R.id.item_list_recharge_click_imv);
            viewHolder.imvDiamond = (ImageView) convertView
                    .findViewById(R.id.item_list_recharge_diamond_imv);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.item_list_recharge_txt_price);
            viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.item_list_recharge_txt_desc);
            viewHolder.imvRecommend = (ImageView) convertView.findViewById(R.id.item_list_recharge_imgv_recommend);
            viewHolder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.item_list_recharge_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PriceInfo recharge = getItem(position);
        // A flag of 1 shows the recommend badge; INVISIBLE keeps its space for other rows.
        if (recharge.getFlag() == 1) {
            viewHolder.imvRecommend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imvRecommend.setVisibility(View.INVISIBLE);
        }
        int num = recharge.getNum();
        // Integer division drops the remainder, so a price of 650 is shown as 6.
        int price = recharge.getPrice() / 100;
        // When the count times 10 equals the raw price, the plain label is shown; otherwise the
        // text is the base amount price*10 and the bonus above it. For example, price 600 with num
        // 70 shows "×60送10".
        if (num * 10 == recharge.getPrice()) {
            viewHolder.txtPrice.setBackgroundResource(R.drawable.recharge_money_label_bg1);
            viewHolder.txtDesc.setText("×" + recharge.getNum());
        } else {
            viewHolder.txtPrice.setBackgroundResource(R.drawable.recharge_money_label_bg2);
            viewHolder.txtDesc.setText("×" + (price * 10) + "送" + (recharge.getNum() - price * 10));
        }
        viewHolder.txtPrice.setText("￥ " + price);
        if (position == selected) {
            viewHolder.imvClick.setBackgroundResource(R.drawable.recharge_item_head_picked);
            viewHolder.bgLayout.setBackgroundColor(activity.getResources().getColor(R.color.recharge_item_seleted_bg));
        } else {
            viewHolder.imvClick.setBackgroundResource(R.drawable.recharge_item_head_unpicked);
            viewHolder.bgLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
        // The listener is replaced on each bind, so a recycled row selects its current position.
        convertView.setOnClickListener(new OnViewClickListener(position));
        return convertView;
    }

    private class OnViewClickListener implements View.OnClickListener {
        private int position;

        public OnViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The selection is stored before notifyDataSetChanged, so the redraw moves the
            // highlight to the tapped row.
            selected = position;
            notifyDataSetChanged();
        }

    }

    public class ViewHolder {
        ImageView imvClick;
        ImageView imvDiamond;
        TextView txtPrice;
        TextView txtDesc;
        ImageView imvRecommend;
        RelativeLayout bgLayout;
    }
}
