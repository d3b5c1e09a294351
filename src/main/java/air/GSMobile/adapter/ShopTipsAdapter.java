/*
 * Shows shop tips, each a description and an underlined link, in a list that appears to loop when
 * there is more than one tip. A tapped link is passed to a LinkHandler built with the activity,
 * this adapter's TipsHandler and the link's URL.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.LinkInfo;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 商城tips适配器
 */
public final class ShopTipsAdapter extends BaseAdapter {
    /**
     * Activity上下文
     */
    private Activity activity;

    /**
     * tips信息
     */
    private List items = null;

    /**
     * 消息处理
     */
    private Handler handler = new TipsHandler(this);

    public ShopTipsAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        // With more than one tip the count is near endless so the list seems to loop; getView
        // wraps with modulo. An empty list returns zero, so no row is asked for.
        return this.items.size() > 1 ? Integer.MAX_VALUE : this.items.size();
    }

    public Object getItem(int position) {
        // Indexes the list directly, without the modulo that getView applies.
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_shoptips, null);
            holder.tipsText = (TextView)convertView.findViewById(R.id.shop_txt_tips);
            holder.linkText = (TextView)convertView.findViewById(R.id.shop_txt_tips_link);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Modulo maps the large positions back into the list: with 3 tips, position 7 shows the
        // tip at index 1.
        LinkInfo linkInfo = (LinkInfo)items.get(position % items.size());
        holder.tipsText.setText(linkInfo.getDesc());
        holder.linkText.setText(linkInfo.getLinkDesc());
        // 8 is Paint.UNDERLINE_TEXT_FLAG, so the link text is drawn underlined.
        holder.linkText.getPaint().setFlags(8);
        // Each bind makes a new listener for the current tip's URL, so a recycled row never keeps
        // an old link.
        holder.linkText.setOnClickListener(new LinkClickListener(linkInfo.getLinkUrl()));

        return convertView;
    }

    private final class LinkClickListener implements View.OnClickListener {
        private LinkHandler linkTask;

        public LinkClickListener(String linkUrl) {
            // The LinkHandler is built when the row is bound, not when it is tapped; onClick only
            // calls handle().
            this.linkTask = new LinkHandler(activity, handler, linkUrl);
        }

        public void onClick(View view) {
            linkTask.handle();
        }
    }

    private static final class ViewHolder {
        TextView tipsText;
        TextView linkText;
    }
}
