package air.GSMobile.model;

/**
 * No constructor sets defaults, so all strings start null and ints 0.
 */
public final class PushInfo {
	private String id;
	private int type;
	private String title;
	private String content;
	private String link;
	private String imageUrl;
	private String iconUrl;
	private String buttonText;
	private int showFlag;
	private String extra;
	
	public final void setType(int type) {
		this.type = type;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getId() {
		return id;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getContent() {
		return content;
	}
	
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final String getLink() {
		return link;
	}
	
	public final void setLink(String link) {
		this.link = link;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public final String getIconUrl() {
		return iconUrl;
	}
	
	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public final String getButtonText() {
		return buttonText;
	}
	
	public final void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	
	/**
	 * Only a flag of exactly 1 counts as shown; the default 0 is not shown.
	 */
	public final boolean isShown() {
		return showFlag == 1;
	}
	
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	
	public final String getExtra() {
		return extra;
	}
}
