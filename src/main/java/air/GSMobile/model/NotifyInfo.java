package air.GSMobile.model;

import air.GSMobile.R;

public final class NotifyInfo {
	private String url;
	private String title;
	private String description;
	private int icon;
	private String target;
	private int mode;
	private String transactionId;
	
	/**
	 * Mode defaults to 1 and icon to the app icon resource.
	 */
	public NotifyInfo() {
		url = "http://app.example";
		title = "title";
		description = "description";
		icon = R.drawable.icon;
		target = "";
		mode = 1;
		transactionId = "";
	}
	
	public final void setMode(final int mode) {
		this.mode = mode;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final void setIcon(final int icon) {
		this.icon = icon;
	}
	
	public final int getIcon() {
		return icon;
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
	
	public final void setTarget(final String target) {
		this.target = target;
	}
	
	public final String getTarget() {
		return target;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setTransactionId(final String transactionId) {
		this.transactionId = transactionId;
	}
	
	/**
	 * An empty id yields a fresh time-based id on every call, so two calls can differ; the
	 * generated id is not stored.
	 */
	public final String getTransactionId() {
		if ("".equals(transactionId))
			return "transaction" + System.currentTimeMillis();
		return transactionId;
	}
}
