/*
 * Shows word choices as a grid of tappable cells and reports each chosen word to a Handler.
 * checkedMap records for each position whether its cell has been used. A tap marks the cell,
 * redraws the grid so that cell turns invisible and unclickable, and sends the word as a
 * CRAZY_OPTS message. Taps are ignored once the GuessSongController reports the ids array as all
 * filled.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.GuessSongController;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public final class CrazyGridAdapter extends BaseAdapter {
    private Activity activity;
    private List list;
    private int[] ids;
    private Handler handler;
    private GuessSongController helper;
    /**
     * Keyed by Integer position with Boolean values. It holds one entry for each position present
     * at construction, and getView unboxes that entry.
     */
    public HashMap checkedMap = new HashMap();

    public CrazyGridAdapter(Activity activity, List list, int[] ids, Handler handler) {
        this.activity = activity;
        this.list = list;
        this.ids = ids;
        this.handler = handler;
        helper = new GuessSongController(activity, handler);
        this.initCheckedMap();
    }

    private void initCheckedMap() {
        int listSize = this.list.size();
        for (int i = 0; i < listSize; i++) {
            this.checkedMap.put(i, false);
        }
    }

    public final String getEntry(int position) {
        return (String) this.list.get(position);
    }

    public final int getCount() {
        return this.list.size();
    }

    public final Object getItem(int position) {
        return this.getEntry(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.list_crazy_gridview, null);
        TextView textView = (TextView) itemView.findViewById(R.id.list_crazy_text);
        textView.getPaint().setFakeBoldText(true);
        // A used cell keeps its slot but goes invisible with empty text, so the remaining words
        // stay in their grid positions.
        if (!((Boolean) this.checkedMap.get(position))) {
            textView.setVisibility(View.VISIBLE);
            textView.setClickable(true);
            textView.setText(this.getEntry(position));
        } else {
            textView.setVisibility(View.INVISIBLE);
            textView.setClickable(false);
            textView.setText("");
        }
        textView.setOnClickListener(new CellClickListener(position));
        return itemView;
    }

    private final class CellClickListener implements View.OnClickListener {
        private int position;

        public CellClickListener(int position) {
            this.position = position;
        }

        public final void onClick(View view) {
            // The cell is marked before the message is sent, so it is already flagged as used when
            // the handler acts on the word.
            if (!CrazyGridAdapter.this.helper.allFilled(ids)) {
                CrazyGridAdapter.this.checkedMap.put(this.position, true);
                CrazyGridAdapter.this.notifyDataSetChanged();
                Message msg = new Message();
                msg.what = HandlerCode.CRAZY_OPTS;
                // The message carries the word text itself, not its position.
                msg.obj = getEntry(position);
                handler.sendMessage(msg);
            }
        }
    }
}
