/*
 * Lists contest records (OrderItem) with portrait, trimmed name, score, gender icon and a button
 * styled by status. getView attaches an OpponentClickListener to both the portrait and the button.
 * The listener checks the network, then opens the opponent's home page for a portrait tap. For a
 * button tap it opens the contest, or at status 4 aborts it and passes a ToastResultCallback. That
 * callback reads items, activity and store directly, which is why those fields are
 * package-visible.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.core.ContestNavigator;
import air.GSMobile.model.OrderItem;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class RecordListAdapter extends BaseAdapter {
    List            items = null;
    Activity        activity;
    BaseManager     store;

    public RecordListAdapter(Activity activity, List list) {
        this.activity = activity;
        // ToastResultCallback uses this BaseManager to remove an aborted opponent and reload the
        // records.
        this.store    = new BaseManager(activity); 
        this.items = list;
    }

    public final OrderItem getRecord(int position) {
        // Has no bounds or null check; position must be valid for the current list.
        return (OrderItem)items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_opponent, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.list_opp_icon);
            holder.name = (TextView)convertView.findViewById(R.id.list_opp_name);
            holder.score = (TextView)convertView.findViewById(R.id.list_opp_score);
            holder.button = (ImageButton)convertView.findViewById(R.id.list_opp_button);
            // A focusable button inside a list row would take focus from the row; turning focus
            // off lets row clicks still reach the list.
            holder.button.setFocusable(false);
            holder.sex = (ImageView)convertView.findViewById(R.id.list_opp_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        OrderItem record = getRecord(position);
        ImageHelper.loadPortrait(activity, holder.icon, record.icon);
        holder.icon.setOnClickListener(new OpponentClickListener(position));
        
        // A null or empty name clears the text, so a recycled row does not show the previous name.
        if(record.name != null && !"".equals(record.name)) {
            holder.name.setText(record.name.trim());
        } else {
            holder.name.setText("");
        }
        
        // Shown as "scoreOther : scoreMine", e.g. "3 : 1".
        holder.score.setText(String.valueOf(record.getScoreOther()) + " : " + String.valueOf(record.getScoreMine()));
        // The button's look comes from the record status, the same value the click handler
        // branches on.
        ContestNavigator.setButtonStyle(holder.button, record.status);
        holder.button.setOnClickListener(new OpponentClickListener(position));
        GeneralUtils.setGenderIcon(record.sex, holder.sex);
        return convertView;
    }
    
    public final class OpponentClickListener implements View.OnClickListener {
        private int position = 0;
        public OpponentClickListener(final int position)
        {
            this.position = position;
        }
        
        @Override
        public final void onClick(View v) 
        {
            // With no network, nothing happens beyond a short toast.
            if (!NetworkUtil.isNetworkAvailable(activity)){    
                ToastUtil.showShortToast((Context) activity, R.string.nw_exception);
                return;
            }
            OrderItem record = getRecord(position);
            // One listener class serves both views; the view id chooses the action, and any other
            // id does nothing.
            switch(v.getId())
            {
                case R.id.list_opp_button:
                {
                    ContestNavigator.trackOpponentButton(activity, record.status);
                    // Status 4 aborts the contest instead of opening it, with ToastResultCallback
                    // taking the result.
                    if (record.status != 4) {
                        ContestNavigator.openContest(activity, record);
                    } else {
                        ToastResultCallback callback = new ToastResultCallback(RecordListAdapter.this);
                        ContestNavigator.abortContest(activity, record.id, record.isRobot, callback);
                    }
                    
                    break;
                }
                case R.id.list_opp_icon:
                {
                    Navigator.openHomeInfoRefresh(activity, record.id);
                    break;
                }
            }
                
        }
    }
    
    private static final class ViewHolder {
        ImageView icon;
        TextView  name;
        TextView  score;
        ImageButton button;
        ImageView sex;
    }
}
