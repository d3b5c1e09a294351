/*
 * Checks that BitmapCache returns the same instance for the same context and name, and misses
 * before a put. After a put it must return the very same Bitmap object. Putting one key twice must
 * still leave exactly one file in the cache folder named after the cache.
 */
package air.GSMobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    @Test
    public void keepsBitmapsInMemoryAndWritesOneFilePerKey() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapCache cache = BitmapCache.getInstance(context, "CgwImgLoad");
        assertSame(cache, BitmapCache.getInstance(context, "CgwImgLoad"));
        assertNull(cache.get("ab.png"));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cache.put("ab.png", bitmap);
        cache.put("ab.png", bitmap);
        assertSame(bitmap, cache.get("ab.png"));
        assertEquals(1, new File(context.getCacheDir(), "CgwImgLoad").listFiles().length);
    }
}
