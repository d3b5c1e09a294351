/*
 * Mutable holder for an extra playlist entry with id, name, description, image address, a count
 * and an int tag, whose toRow flattens the first four and the tag by position for a consumer.
 */
package air.GSMobile.model;

/**
 * The default strings are placeholders until the setters run. tag defaults to 0.
 */
public final class PlayListPlus {
    
	private String playlistId = "playlistPlus_id";
	
	private String name = "playlistPlus_name";
	
	private String description = "playlistPlus_desc";
	
	private String imageUrl = "playlistPlus_img";
	
	/**
	 * Written only by setNum; no getter here reads it back.
	 */
	private int num = 0;
	
	private int tag;
	
	public final void setTag(int tag) {
		this.tag = tag;
	}
	
	public final void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}
	
	/**
	 * Column order must match the consumer. num is not included.
	 */
	public final Object[] toRow() {
		return new Object[] { playlistId,
                              name,
                              description,
                              imageUrl, 
                              tag };
	}
	
	public final String getPlaylistId() {
		return playlistId;
	}
	
	public final void setNum(int num) {
		this.num = num;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final int getTag() {
		return tag;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final String getName() {
		return name;
	}
	
	/**
	 * Stores url as given; unlike PlayList, no host or path is added around it.
	 */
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
