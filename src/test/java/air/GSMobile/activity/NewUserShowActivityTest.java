/*
 * Checks the three-page new-user guide. Its skip button stays hidden on the middle page, shows on
 * the last page and finishes the screen when pressed.
 */
package air.GSMobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.GSMobile.R;
import air.GSMobile.StartLauncher;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewUserShowActivityTest {

    @Test
    public void guideTurnsThroughItsThreePagesAndFinishesOnTheLast() throws Exception {
        NewUserShowActivity guide = Robolectric.buildActivity(NewUserShowActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.newguide_viewpage_guide);
        assertEquals(3, pager.getAdapter().getCount());
        View skip = guide.findViewById(R.id.newguide_show_btn_skip);
        // Each page change is followed by 200 ms of looper time, so the pager has handled the
        // change before the button's visibility is read.
        pager.setCurrentItem(1);
        StartLauncher.run(200);
        assertEquals(View.GONE, skip.getVisibility());
        pager.setCurrentItem(2);
        StartLauncher.run(200);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(guide.isFinishing());
    }
}
