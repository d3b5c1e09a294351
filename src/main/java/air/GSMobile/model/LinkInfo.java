/*
 * Holds a link entry with an id, a description, a link description and a URL, all starting as
 * empty strings; toArray exports the four in field order.
 */
package air.GSMobile.model;

public final class LinkInfo {
	private String linkId;
	private String desc;
	private String linkDesc;
	private String linkUrl;
	
	public LinkInfo() {
		linkId = "";
		desc = "";
		linkDesc = "";
		linkUrl = "";
	}
	
	public final void setLinkId(final String linkId) {
		this.linkId = linkId;
	}
	
	public final void setDesc(final String desc) {
		this.desc = desc;
	}
	
	public final String getDesc() {
		return desc;
	}
	
	public final void setLinkDesc(final String linkDesc) {
		this.linkDesc = linkDesc;
	}
	
	public final String getLinkDesc() {
		return linkDesc;
	}
	
	public final void setLinkUrl(final String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	public final String getLinkUrl() {
		return linkUrl;
	}
	
	public final Object[] toArray() {
		return new Object[] { linkId, desc, linkDesc, linkUrl };
	}
	
	@Override
	public final String toString() {
		// Only desc and linkDesc appear; with desc "A" and linkDesc "B" the result is
		// "desc:Alinkdesc:B".
		return new StringBuilder().append("desc:").append(desc).append("linkdesc:").append(linkDesc).toString();
	}
}
