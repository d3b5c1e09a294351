/*
 * Background job for one song taken from the RadioLoader: on the same thread, it downloads the
 * mp3, then the lyric file, then appends the song's details to the message list, in that order.
 */
package air.GSMobile.radio;

final class LoadRadioRunnable implements Runnable {
    final RadioLoader loader;

    LoadRadioRunnable(RadioLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        new MusicDownloader(this.loader.song.getMp3(), this.loader.song.getId()).download();
        new LrcDownloader(this.loader.song.getLrc(), this.loader.song.getId()).downloadLrc();
        new MusicMsgWriter(this.loader.song).appendMsg();
    }
}
