package air.GSMobile.radio;

import air.GSMobile.model.Banner;

/**
 * Holds one song and fetches its files on a new thread per save() call.
 */
public final class RadioLoader {
    Banner song = null;

    public RadioLoader(Banner song2) {
        this.song = song2;
    }

    public final void save() {
        new Thread(new LoadRadioRunnable(this)).start();
    }
}
