package air.GSMobile.model;

/**
 * Plain banner data. Every string starts empty and position starts at 0.
 */
public final class Banner {
    
	private String code = "";
	
	private String label = "";
	
	private String hint = "";
	
	private String url = "";
	
	private String summary = "";
	
	private int position = 0;
	
	private String iconUrl = "";
	
	private String badge = "";
	
	private String extraInfo = "";
	
	private String text = "";
	
	public final String getText() {
		return text;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public final void setText(String text) {
		this.text = text;
	}
	
	public final String getIconUrl() {
		return iconUrl;
	}
	
	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public final String getBadge() {
		return badge;
	}
	
	public final void setBadge(String badge) {
		this.badge = badge;
	}
	
	public final int getPosition() {
		return position;
	}
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final String getCode() {
		return code;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
	
	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getHint() {
		return hint;
	}
	
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	
	public final String getSummary() {
		return summary;
	}
    
}
