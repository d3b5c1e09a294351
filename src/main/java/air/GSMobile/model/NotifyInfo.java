/*
 * Holds the content of one notification or share: page URL, title, description, an image given
 * both as a drawable resource id and as a URL, a scene number and a transaction id. Defaults make
 * every field non-null. webpageUrl has no setter, so it keeps its constructor value.
 */
package air.GSMobile.model;

import air.GSMobile.R;

public final class NotifyInfo {
	private String webpageUrl;
	private String title;
	private String description;
	private int imgResId;
	private String imgUrl;
	private int scene;
	private String transactionId;
	
	/**
	 * scene defaults to 1 and imgResId to the app icon resource.
	 */
	public NotifyInfo() {
		webpageUrl = "http://app.example";
		title = "title";
		description = "description";
		imgResId = R.drawable.icon;
		imgUrl = "";
		scene = 1;
		transactionId = "";
	}
	
	public final void setScene(final int scene) {
		this.scene = scene;
	}
	
	public final int getScene() {
		return scene;
	}
	
	public final void setImgResId(final int imgResId) {
		this.imgResId = imgResId;
	}
	
	public final int getImgResId() {
		return imgResId;
	}
	
	public final void setTitle(final String title) {
		this.title = title;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setDescription(final String description) {
		this.description = description;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final void setImgUrl(final String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public final String getImgUrl() {
		return imgUrl;
	}
	
	public final String getWebpageUrl() {
		return webpageUrl;
	}
	
	public final void setTransactionId(final String transactionId) {
		this.transactionId = transactionId;
	}
	
	public final String getTransactionId() {
		// An empty transactionId yields "transaction" plus the current milliseconds on each call
		// without storing it, so two calls can return different ids. A non-empty value, or null,
		// is returned exactly as set.
		if ("".equals(transactionId))
			return "transaction" + System.currentTimeMillis();
		return transactionId;
	}
}
