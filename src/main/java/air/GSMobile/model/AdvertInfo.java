/*
 * Holds one advert record: an id, an image string, an integer tag, a link and a description. The
 * record is filled through the constructors and setters, then read back through getters, a
 * positional array or a semicolon-separated summary string.
 */
package air.GSMobile.model;

public final class AdvertInfo {
	private String advertId;
	private String img;
	private int tag;
	private String link;
	private String desc;
	
	/**
	 * Each field gets a fixed placeholder string, tag 0 and an empty description, so no field
	 * starts null.
	 */
	public AdvertInfo() {
		advertId = "advert_id";
		tag = 0;
		link = "advert_link";
		img = "advert_img";
		desc = "";
	}
	
	/**
	 * tag keeps the int default of 0, and desc is set to empty so toString and toArray see a
	 * non-null description.
	 */
	public AdvertInfo(String advertId, String img, String link) {
		this.advertId = advertId;
		this.img = img;
		this.link = link;
		desc = "";
	}
	
	public final void setAdvertId(final String advertId) {
		this.advertId = advertId;
	}
	
	public final void setTag(final int tag) {
		this.tag = tag;
	}
	
	public final int getTag() {
		return tag;
	}
	
	public final void setLink(final String link) {
		this.link = link;
	}
	
	public final String getLink() {
		return link;
	}
	
	public final void setImg(final String img) {
		this.img = img;
	}
	
	public final String getImg() {
		return img;
	}
	
	public final void setDesc(final String desc) {
		this.desc = desc;
	}
	
	public final String getDesc() {
		return desc;
	}
	
	/**
	 * Order is advertId, img, tag, link, desc; tag is boxed to an Integer.
	 */
	public final Object[] toArray() {
		return new Object[] { advertId, img, tag, link, desc };
	}
	
	@Override
	public final String toString() {
		// With id "a1", an empty desc and tag 2, the result is "id=a1;desc=;tag=2".
		StringBuilder description = new StringBuilder();
		description.append("id=");
		description.append(advertId);
		description.append(";");
		description.append("desc=");
		description.append(desc);
		description.append(";");
		description.append("tag=");
		description.append(tag);
		return description.toString();
	}
}
