/*
 * Mutable holder for one track: its id, name, two audio addresses, artist, album images, a lyric
 * string and an int add flag. Every setter stores its argument as given and every getter returns
 * the stored field, with no checks or derived values, so passing null replaces the empty default
 * with null.
 */
package air.GSMobile.model;

/**
 * A radio song. Every string starts empty and isAdd starts at 0.
 */
public final class Banner {
    
	private String id = "";
	
	private String name = "";
	
	private String mp3 = "";
	
	/**
	 * Reached through setXMp3 and getXMp3, with a capital X in the accessor names; it is stored
	 * apart from mp3, and neither setter touches the other.
	 */
	private String xMp3 = "";
	
	private String artistName = "";
	
	private int isAdd = 0;
	
	private String shareAlbumImg = "";
	
	private String miniAlbumImg = "";
	
	private String extraInfo = "";
	
	private String lrc = "";
	
	public final String getLrc() {
		return lrc;
	}

	public final void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
	
	public final void setLrc(String lrc) {
		this.lrc = lrc;
	}
	
	public final String getShareAlbumImg() {
		return shareAlbumImg;
	}
	
	public final void setShareAlbumImg(String shareAlbumImg) {
		this.shareAlbumImg = shareAlbumImg;
	}
	
	public final String getMiniAlbumImg() {
		return miniAlbumImg;
	}
	
	public final void setMiniAlbumImg(String miniAlbumImg) {
		this.miniAlbumImg = miniAlbumImg;
	}
	
	public final int getIsAdd() {
		return isAdd;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getId() {
		return id;
	}
	
	public final void setXMp3(String xMp3) {
		this.xMp3 = xMp3;
	}
	
	public final String getXMp3() {
		return xMp3;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
	
	public final void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public final String getMp3() {
		return mp3;
	}
	
	public final void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	
	public final String getArtistName() {
		return artistName;
	}
    
}
