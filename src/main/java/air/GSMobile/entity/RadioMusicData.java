/*
 * Plain holder for one radio track: id, name, audio locations, artist, two album image URLs, an
 * add flag and lrc text. Each has a getter and a setter, and there is no other logic.
 */
package air.GSMobile.entity;

public class RadioMusicData {
	/**
	 * Every string starts empty, so a getter returns null only after its setter was given null.
	 */
	private String id = "";
	private String name = "";
	private String mp3 = "";
	private String x_mp3 = "";
	private String artistName = "";
	/**
	 * Read and written as a plain int; nothing here limits it to 0 or 1.
	 */
	private int isAdd = 0;
	private String shareAlbumImg = "";  //分享用的专辑图
	private String miniAlbumImg = "";  //电台用的专辑图
	private String localMp3 = "";
	private String lrc = "";
	
	public String getLrc() {
		return lrc;
	}
	public void setLrc(String lrc) {
		this.lrc = lrc;
	}
	public String getLocalMp3() {
		return localMp3;
	}
	public void setLocalMp3(String localMp3) {
		this.localMp3 = localMp3;
	}
	public String getShareAlbumImg() {
		return shareAlbumImg;
	}
	public void setShareAlbumImg(String shareAlbumImg) {
		this.shareAlbumImg = shareAlbumImg;
	}
	public String getMiniAlbumImg() {
		return miniAlbumImg;
	}
	public void setMiniAlbumImg(String miniAlbumImg) {
		this.miniAlbumImg = miniAlbumImg;
	}
	public int getIsAdd() {
		return isAdd;
	}
	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getX_mp3() {
		return x_mp3;
	}
	public void setX_mp3(String x_mp3) {
		this.x_mp3 = x_mp3;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMp3() {
		return mp3;
	}
	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}
	public String getArtistName() {
		return artistName;
	}
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	
}
