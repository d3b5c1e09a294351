/*
 * Models a quiz power-up card with its type, remaining count, use count and a server-given
 * maximum. cardNames maps types 1 to 3 to display names, and fromJson takes the card's name from
 * that map. reduceCnt keeps count and use times moving together. useCard only forwards to a
 * callback that the caller sets. The callback is transient, so a deserialized card does nothing on
 * useCard until a new callback is set.
 */
package air.GSMobile.quiz.card.model;

import android.util.SparseArray;

import com.elrara.libs.common.SolidifySerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCard implements SolidifySerializable {
    private static final long serialVersionUID = 1L;
    /**
     * Holds exactly three types, 1, 2 and 3. A lookup for any other type returns null.
     */
    public static final SparseArray<String> cardNames = new SparseArray<>();
    static {
        cardNames.put(1, "去错卡");
        cardNames.put(2, "换题卡");
        cardNames.put(3, "求助卡");
    }

    private String name;
    private int type;
    private int useTimes;
    private int cnt;
    private int maxUseCnt;

    private transient OnUseCardCallback onUseCardCallback;

    public GameCard(String name, int cnt, int type, int maxUseCnt) {
        this.name = name;
        this.cnt = cnt;
        this.type = type;
        this.maxUseCnt = maxUseCnt;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public int getMaxUseCnt() {
        return maxUseCnt;
    }

    public int getCnt() {
        return cnt;
    }

    /**
     * Each call moves one unit from cnt to useTimes: cnt 3 with useTimes 0 becomes cnt 2 with
     * useTimes 1. There is no lower bound.
     */
    public void reduceCnt() {
        this.cnt--;
        this.useTimes++;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Does nothing when no callback is set.
     */
    public void useCard() {
        if (onUseCardCallback != null) {
            onUseCardCallback.onUseCard();
        }
    }

    public void setOnUseCardCallback(OnUseCardCallback onUseCardCallback) {
        this.onUseCardCallback = onUseCardCallback;
    }

    public static GameCard fromJson(JSONObject jsonObject) throws JSONException {
        int type = jsonObject.getInt("type");
        int count = jsonObject.getInt("count");
        // "type" and "count" are required and throw JSONException if absent. A missing "remaining"
        // becomes 0.
        int maxUseCnt = jsonObject.optInt("remaining");
        // For example, type 2 gets the second entry, while an unlisted type such as 5 gives a null
        // name.
        String name = cardNames.get(type);
        return new GameCard(name, count, type, maxUseCnt);
    }

    public static List<GameCard> listFromJson(JSONArray jsonArray) throws JSONException {
        List<GameCard> entityList = new ArrayList<>();
        // A null or empty array yields a new empty list. Otherwise any malformed element aborts
        // the whole parse.
        if (null == jsonArray || 0 == jsonArray.length()) {
            return entityList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject entity = jsonArray.getJSONObject(i);
            entityList.add(fromJson(entity));
        }
        return entityList;
    }
}
