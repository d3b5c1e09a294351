/*
 * Shows a grid of answer options as text cells and lets the player take each option once. optsMap
 * keeps a taken flag for each position. getView hides the text of taken cells. A tap asks the
 * GuessSongController built in the constructor whether another option may be taken; if so, it
 * marks the cell taken, redraws the grid and sends the option text to the handler as a CRAZY_OPTS
 * message.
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

public class CrazyGridViewAdapter extends BaseAdapter {
    private Activity activity = null;
    private Handler handler = null;
    private List<String> optsList = null;
    private GuessSongController business = null;
    /**
     * Keyed by option position, where true means the option has been taken. It is public, so code
     * outside the adapter can read or reset flags before a redraw.
     */
    public HashMap<Integer, Boolean> optsMap = new HashMap<Integer, Boolean>();
    /**
     * Passed unchanged to GuessSongController.allFilled to decide whether another option may be taken.
     */
    private int flag[]; //表示在游戏中的index
    
    public CrazyGridViewAdapter(Activity activity, List<String> optsList, int[] flag, Handler handler) {
        this.activity = activity;
        this.optsList = optsList;
        this.flag = flag;
        this.handler = handler;
        business = new GuessSongController(activity, handler);
        initOptMap();
    }

    /**
     * Runs once from the constructor, so only the positions present in optsList at that moment get
     * a false flag.
     */
    private void initOptMap(){
        int len = optsList.size();
        for (int i = 0; i < len; i++){
            optsMap.put(i, false);
        }
    }
    
    @Override
    public int getCount() {
        return optsList.size();
    }

    @Override
    public String getItem(int position) {
        return optsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.list_crazy_gridview, null);
        TextView textView = (TextView) convertView.findViewById(R.id.list_crazy_text);
        textView.getPaint().setFakeBoldText(true); //字体加粗
        // A taken cell stays in the grid as an invisible, empty view, so the remaining options
        // keep their positions.
        if (!optsMap.get(position)){
            textView.setVisibility(View.VISIBLE);
            textView.setClickable(true);
            textView.setText(getItem(position));
        }else{
            textView.setVisibility(View.INVISIBLE);
            textView.setClickable(false);
            textView.setText("");
        }
        
        textView.setOnClickListener(new ClickListener(position));
        return convertView;
    }


    private class ClickListener implements View.OnClickListener{
        private int position = 0;
        public ClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // When allFilled reports true the tap does nothing: the option stays visible and no
            // message is sent.
            if (!business.allFilled(flag)){
                // The flag is set before notifyDataSetChanged so that the redraw already hides
                // this cell.
                optsMap.put(position, true);
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = HandlerCode.CRAZY_OPTS;
                // The message carries the option's text rather than its position, so the receiver
                // works with the string itself.
                msg.obj = getItem(position);
                handler.sendMessage(msg);
            }
    
        } 
    }
}
