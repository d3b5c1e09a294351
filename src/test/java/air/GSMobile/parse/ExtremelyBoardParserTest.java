/*
 * Checks how parseResult applies a reply's consumes list to the item counts stored in cgw_prefs,
 * and which code it returns. From a stored 3, consuming 2 leaves 1, then consuming 5 stops at 0
 * instead of going negative. allow 0 returns -1, and a reply without data returns -2.
 */
package air.GSMobile.parse;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtremelyBoardParserTest {

    /**
     * Builds a reply with one consumes entry for item_1, so each call touches only that stored
     * count.
     */
    private static JSONObject reply(int allow, int num) throws Exception {
        return new JSONObject("{\"ret\":0,\"data\":{\"allow\":" + allow
                + ",\"consumes\":[{\"itemid\":\"item_1\",\"num\":" + num + "}]}}");
    }

    @Test
    public void consumeItemTakesTheCountDownToZeroAtMostAndRefusesWhenNotAllowed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("item_1", 3).commit();

        assertEquals(0, ExtremelyBoardParser.parseResult(context, reply(1, 2)));
        assertEquals(1, prefs.getInt("item_1", -1));
        assertEquals(0, ExtremelyBoardParser.parseResult(context, reply(1, 5)));
        assertEquals(0, prefs.getInt("item_1", -1));
        assertEquals(-1, ExtremelyBoardParser.parseResult(context, reply(0, 1)));
        assertEquals(-2, ExtremelyBoardParser.parseResult(context, new JSONObject("{\"ret\":0}")));
    }
}
