package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

/**
 * Holds one media entry. Only the subtitle is passed through GeneralUtils.normalizeImageUrl on the
 * way in; every other field is stored exactly as given.
 */
public final class MediaInfo {
    
    private String url = "";
    
    private String title = "";
    
    /**
     * A long, unlike duration, which is an int.
     */
    private long time = 0;
    
    private int duration = 0;
    
    private String artist = "";
    
    private String album = "";
    
    private String subtitle = "";
    
    private int quality = 0;
    
    private int bitrate = 0;
    
    private String lyrics = "";
    
	public final String getTitle() {
		return title;
	}
	
	public final void setDuration(int duration) {
		this.duration = duration;
	}
	
	public final void setTime(long time) {
		this.time = time;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final long getTime() {
		return time;
	}
	
	public final void setQuality(int quality) {
		this.quality = quality;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final int getDuration() {
		return duration;
	}
	
	public final void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	
	public final void setArtist(String artist) {
		this.artist = artist;
	}
	
	public final String getAlbum() {
		return album;
	}
	
	public final void setAlbum(String album) {
		this.album = album;
	}
	
	public final String getSubtitle() {
		return subtitle;
	}
	
	/**
	 * The subtitle is normalized as it is set, so getSubtitle returns the normalized form and not
	 * the raw input.
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = GeneralUtils.normalizeImageUrl(subtitle);
	}
	
	public final int getQuality() {
		return quality;
	}
	
	public final void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}
	
	public final int getBitrate() {
		return bitrate;
	}
	
	public final String getLyrics() {
		return lyrics;
	}
    
}
