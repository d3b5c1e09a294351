/*
 * Holds the result of an update check: whether an update is needed, a vendor flag, a version
 * string, a download URL, a force value, an offset and a description. The empty constructor leaves
 * ints at 0 and strings null until the setters run. toString writes every field to the Android log
 * under tag "CGW".
 */
package air.GSMobile.model;

import android.util.Log;

public final class UpdateInfo {
	private int needUpdate;
	private int vendorFlag;
	private String version;
	private String url;
	private int force;
	private int offset;
	private String desc;
	
	public UpdateInfo() {

	}
	
	public final void setNeedUpdate(final int needUpdate) {
		this.needUpdate = needUpdate;
	}
	
	public final int getNeedUpdate() {
		return needUpdate;
	}
	
	public final void setVersion(final String version) {
		this.version = version;
	}
	
	public final String getVersion() {
		return version;
	}
	
	/**
	 * There is no getter for vendorFlag; outside this class it appears only in the toString log
	 * output.
	 */
	public final void setVendorFlag(final int vendorFlag) {
		this.vendorFlag = vendorFlag;
	}
	
	public final void setUrl(final String url) {
		this.url = url;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setForce(final int force) {
		this.force = force;
	}
	
	public final int getForce() {
		return force;
	}
	
	public final void setOffset(final int offset) {
		this.offset = offset;
	}
	
	public final int getOffset() {
		return offset;
	}
	
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
	public final String getDesc() {
		return desc;
	}
	
	@Override
	public final String toString() {
		Log.i("CGW", "UpdateInfo===================");
		Log.i("CGW", "needUpdate=" + needUpdate);
		Log.i("CGW", "vendorFlag=" + vendorFlag);
		Log.i("CGW", "version=" + version);
		Log.i("CGW", "url=" + url);
		Log.i("CGW", "force=" + force);
		Log.i("CGW", "offset=" + offset);
		Log.i("CGW", "desc=" + desc);
		return null;
	}

}
