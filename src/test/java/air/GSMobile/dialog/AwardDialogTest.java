/*
 * Opens an AwardDialog on a bare activity from a top-up reward JSON and checks that clicking its
 * share area starts WebViewActivity.
 */
package air.GSMobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.R;
import air.GSMobile.activity.WebViewActivity;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AwardDialogTest {

    @Test
    public void theShareAreaOfATopUpRewardFollowsItsLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AwardDialog(activity, new JSONObject("{\"container\": [{\"itemid\": \"I001\", \"num\": 1}], \"desc\": \"充值成功\","
                + " \"link\": \"internal://faq\", \"button\": \"分享\", \"close\": 1}")).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_award_share_layout).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
