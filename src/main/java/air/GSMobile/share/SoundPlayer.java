/*
 * Plays short sounds through one SoundPool of up to 10 streams. loadSound must register a sound
 * under a key before playSound uses it, and playback is skipped when switch_sound is off.
 */
package air.GSMobile.share;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundPlayer {
    private Context context;
    private SoundPool soundPool;
    private HashMap soundIds;

    public SoundPlayer(Context context) {
        this.context = context;
        soundPool = new SoundPool(10, 3, 100);
        soundIds = new HashMap<>();
    }

    public final void loadSound(int resId, int key) {
        // key is also passed as the load priority, and the returned sound id is stored under key.
        soundIds.put(key, soundPool.load(context, resId, key));
    }

    public final void playSound(int id, int volume) {
        if (SettingsStore.getBoolean(context, "switch_sound", true)) {
            soundPool.setVolume(0, 0.0F, 0.0F);

            // An id that was never loaded gives null here, and unboxing it throws
            // NullPointerException.
            soundPool.play((Integer)soundIds.get(id), volume, volume, 1, 0, 1.0F);
        }
    }

}
