/*
 * Holds one announcement: numeric id, type, tag, close and button-show values plus title, message,
 * link, icon URL and button label strings. Fields are set one at a time and exported as a ten-slot
 * array for consumers that read by position. Only title and msg start as empty strings; the other
 * strings stay null and the ints 0 until set. toString writes a subset of the fields to the
 * Android log under the tag "CGW".
 */
package air.GSMobile.model;

import android.util.Log;

public final class Announce {
	private int id;
	private int type;
	private int tag;
	private int close;
	private int btnShow;
	private String title;
	private String msg;
	private String link;
	private String iconUrl;
	private String btnLabel;
	
	/**
	 * Only title and msg are made non-null here; link, iconUrl and btnLabel stay null until their
	 * setters run.
	 */
	public Announce() {
		title = "";
		msg = "";
	}
	
	public final void setId(final int id) {
		this.id = id;
	}
	
	public final void setType(final int type) {
		this.type = type;
	}
	
	public final void setTag(final int tag) {
		this.tag = tag;
	}
	
	public final int getTag() {
		return tag;
	}
	
	public final void setIconUrl(final String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public final String getIconUrl() {
		return iconUrl;
	}
	
	public final void setTitle(final String title) {
		this.title = title;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setMsg(final String msg) {
		this.msg = msg;
	}
	
	public final String getMsg() {
		return msg;
	}
	
	public final void setLink(final String link) {
		this.link = link;
	}
	
	public final String getLink() {
		return link;
	}
	
	public final void setBtnShow(final int btnShow) {
		this.btnShow = btnShow;
	}
	
	public final void setBtnLabel(final String btnLabel) {
		this.btnLabel = btnLabel;
	}
	
	public final void setClose(final int close) {
		this.close = close;
	}
	
	/**
	 * Positional order is id, type, tag, link, close, iconUrl, title, msg, btnLabel,
	 * btnShow.
	 */
	public final Object[] toArray() {
		return new Object[] { id, type, tag, link, close, iconUrl, title, msg, btnLabel, btnShow };
	}
	
	@Override
	public final String toString() {
		// Logs title, msg, tag, btnLabel, btnShow and link, one line each; id, type, close and
		// iconUrl are not written.
		Log.i("CGW", "Announce===================");
		Log.i("CGW", "title=" + title);
		Log.i("CGW", "msg=" + msg);
		Log.i("CGW", "tag=" + tag);
		Log.i("CGW", "btnLabel=" + btnLabel);
		Log.i("CGW", "btnShow=" + btnShow);
		Log.i("CGW", "link=" + link);
		return null;
	}
}
