package air.GSMobile.model;

/**
 * All fields start null or 0. Unlike the other models, there are no empty-string defaults.
 */
public final class ConfigEntry {
	
	private String name;
    
    private String key;
    
    private String url;
    
    private String image;
    
    private String author;
    
    private String description;
    
    private int level;
    
    public final String getName() {
		return name;
	}
    
    public final void setLevel(int level) {
		this.level = level;
	}
    
    public final void setName(String name) {
		this.name = name;
	}
    
    public final String getKey() {
		return key;
	}
    
    public final void setKey(String key) {
		this.key = key;
	}
    
    public final String getImage() {
		return image;
	}
    
    public final void setUrl(String url) {
		this.url = url;
	}
    
    public final String getAuthor() {
		return author;
	}
    
    public final void setImage(String image) {
		this.image = image;
	}
    
    public final String getDescription() {
		return description;
	}
    
    public final void setAuthor(String author) {
		this.author = author;
	}
    
    public final int getLevel() {
		return level;
	}
    
    public final void setDescription(String description) {
		this.description = description;
	}
    
    /**
     * Sets the level to 3.
     */
    public final void setDefaultLevel() {
    	this.level = 3;
    }
    
}
