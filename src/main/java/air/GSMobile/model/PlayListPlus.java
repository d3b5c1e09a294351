package air.GSMobile.model;

/**
 * The default strings are placeholders until the setters run. trackCount defaults to 0.
 */
public final class PlayListPlus {
    
	private String playlistId = "playlistPlus_id";
	
	private String name = "playlistPlus_name";
	
	private String description = "playlistPlus_desc";
	
	private String imageUrl = "playlistPlus_img";
	
	private int sortOrder = 0;
	
	private int trackCount;
	
	public final void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}
	
	public final void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}
	
	/**
	 * Column order must match the consumer. sortOrder is not included.
	 */
	public final Object[] toRow() {
		return new Object[] { playlistId,
                              name,
                              description,
                              imageUrl, 
                              trackCount };
	}
	
	public final String getPlaylistId() {
		return playlistId;
	}
	
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final int getTrackCount() {
		return trackCount;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setImageUrl(String url) {
		this.imageUrl = url;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}

}
