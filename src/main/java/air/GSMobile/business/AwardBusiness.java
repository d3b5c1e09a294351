/*
 * Provides reward helpers built on the preference store in CgwBusiness. It fills default texts,
 * gives an empty reward list a fallback item and credits reward items to the per-item counters. It
 * also requests an award on a worker thread and reports the outcome to a Handler. It reads the
 * stored loss-prevention record, a comma-separated preference string of pairs (a timestamp, then a
 * claim flag) for each 1-based day index.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.entity.Item;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 奖励
 *
 */
public class AwardBusiness extends CgwBusiness {
    /**
     * Holds the same Activity that the constructor also passes to CgwBusiness, which keeps it in
     * its own protected field.
     */
    private Activity activity;

    public AwardBusiness(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * A null or empty description falls back to the default reward text resource.
     */
    public String getDesc(String desc) {
        return desc == null || "".equals(desc) ? activity.getString(R.string.reward_desc_default) : desc;
    }

    public String getBtnStr(String btnStr) {
        return btnStr == null || "".equals(btnStr) ? activity.getString(R.string.sure) : btnStr;
    }

    /**
     * Only an empty list is filled, and it is changed in place. A type of 0, 1 or 2 adds one
     * matching item with quantity 1; any other type leaves the list empty.
     */
    public List<Item> getItem(List<Item> items, int type) {
        if (items.size() == 0) {
            if (type == 0) {
                items.add(new Item("F001", 1));
            } else if (type == 2) {
                items.add(new Item("P010", 1));
            } else if (type == 1) {
                items.add(new Item("Z001", 1));
            }
        }
        return items;
    }

    /**
     * Each item's quantity is added to its preference counter, so crediting the same list twice
     * doubles the reward.
     */
    public void addRewardItem(List<Item> items) {
        LogUtil.i("item:" + items);
        for (Item item : items) {
            LogUtil.i("item.getId()" + item.getId() + "item.getNum()" + item.getNum());
            addItemNum(item.getId(), item.getNum());
        }
    }

    /**
     * 领取奖励
     */
    public void collectAward(final Handler handler) {
        // The loader is created once and kept in the inherited field for later calls.
        if (null == jsonLoader) {
            jsonLoader = new JsonLoader(activity);
        }
        LoadingPrompt.create(activity, R.string.getprize);
        // The request runs off the UI thread. A result code of 0 sends obj[1] as the message
        // payload with what 4165, code 1 sends 4167 and any other code sends 4166.
        new Thread(new Runnable() {
            public void run() {
                Object[] obj = jsonLoader.collectAward();
                int code = (Integer) obj[0];
                if (code == 0) {
                    Message msg = new Message();
                    msg.what = 4165;
                    msg.obj = obj[1];
                    handler.sendMessage(msg);
                } else if (code == 1) {
                    handler.sendEmptyMessage(4167);
                } else {
                    handler.sendEmptyMessage(4166);
                }
                // Dismisses the prompt after whichever message was sent.
                LoadingPrompt.cancel();
            }
        }).start();

    }

    /**
     * 将时间戳转化成日期
     *
     * @param timestamp 以秒为单位的时间戳
     */
    public String TimeStamp2Date(long timestamp) {
        // The timestamp is in seconds, so it is scaled to milliseconds and formatted as month and
        // day in the default time zone; in UTC, 0 gives "01月01日".
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String date = sdf.format(new Date(timestamp * 1000l));
        return date;
    }

    /**
     * 读取防流失奖励日期记录
     */
    private String[] getLossPreventDates() {
        String dateStr = getPrefString("is_pull_back_dates", "");
        // A missing or empty preference yields null, which both callers treat as no record.
        return "".equals(dateStr) ? null : dateStr.split(",");
    }

    /**
     * 获取防流失奖励领取时间
     */
    public long getLossPreventDate(int index) {
        long result = 0l;
        String[] dates = getLossPreventDates();
        if (dates == null || dates.length == 0) {
            result = 0l;
        } else {
            // Entries come in pairs per 1-based index: index 1 reads the timestamp at position 0,
            // index 3 at position 4. The record must hold at least index pairs.
            String date = dates[(index - 1) * 2];
            result = Long.parseLong(date);
        }
        return result;
    }

    /**
     * 获取防流失奖励领取标志
     */
    public int getLossPreventFlag(int index) {
        int flag = 0;
        String[] dates = getLossPreventDates();
        if (dates == null || dates.length == 0) {
            flag = 0;
        } else {
            // With a stored day of 3, index 1 and a stored flag of 0, the flag becomes 2; a stored
            // flag of 1 is returned unchanged.
            int day = getPrefInt("is_pull_back_day", 0);
            String isAward = dates[index * 2 - 1];
            flag = Integer.parseInt(isAward);
            if (day > index && flag == 0) {
                flag = 2;
            }
        }
        return flag;
    }
}
