/*
 * Parses a small lyric file with LrcParser and checks how its timed lines are indexed. It then
 * hands the result to LrcController with a player parked at 16 s, and checks the listener call and
 * the line the view marks. The ti and al tags add no lines, and lines are numbered from 0 upward
 * in time order.
 */
package air.GSMobile.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.model.ParamBundle;
import air.GSMobile.model.TimedValue;
import air.GSMobile.view.MusicIndexLrcTextView;

import android.media.MediaPlayer;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LrcControllerTest {
	private ParamBundle loaded;

	/**
	 * Looks a line up by its Long index; a missing index makes the field access throw
	 * NullPointerException.
	 */
	private static void assertLine(Map lines, long index, long time, String text) {
		TimedValue line = (TimedValue) lines.get(Long.valueOf(index));
		assertEquals(time, line.time);
		assertEquals(text, line.text);
	}

	@Test
	public void parsedLinesAreSplitWhenLongAndFollowThePlayer() throws Exception {
		String lrc = "[ti:歌名]\n[al:专辑]\n[00:01.00]第一句\n[00:05.50][00:20.00]副歌\n"
				+ "[00:10.00]这一句歌词很长很长超过了二十个字所以要拆成两行来显示\n";
		ParamBundle bundle = new LrcParser().parse(new ByteArrayInputStream(lrc.getBytes("UTF-8")));
		Map lines = bundle.getLrcMaps();
		// a line of two tags is stored under both times; a line over 20 characters becomes two,
		// the second half shown midway to the next line
		assertEquals(5, lines.size());
		assertLine(lines, 0, 1000, "第一句");
		assertLine(lines, 1, 5500, "副歌");
		assertLine(lines, 2, 10000, "这一句歌词很长很长超过了二");
		// The second half's time lies midway between 10000 and the next line at 20000, giving
		// 15000.
		assertLine(lines, 3, 15000, "十个字所以要拆成两行来显示");
		assertLine(lines, 4, 20000, "副歌");

		MediaPlayer player = new MediaPlayer();
		// At 16000 ms the current line is index 3, which starts at 15000, because index 4 starts
		// only at 20000.
		shadowOf(player).setCurrentPosition(16000);
		MusicIndexLrcTextView view = new MusicIndexLrcTextView(RuntimeEnvironment.getApplication());
		LrcController controller = new LrcController(player, view, new LrcLoadListener() {
			public void onLrcLoaded(ParamBundle entity) {
				loaded = entity;
			}
		});
		controller.dispatchEntity(bundle);
		// The listener call and the view index are checked only after the main looper runs, where
		// the controller's work is delivered.
		ShadowLooper.idleMainLooper();
		assertSame(bundle, loaded);
		assertEquals(3, view.getLrcIndex());
		controller.stopRefresh();
	}
}
