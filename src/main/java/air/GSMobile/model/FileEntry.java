package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

/**
 * Describes a file. status starts at -1, while the other numbers start at 0.
 */
public final class FileEntry {
	
	private String url = "";
	
	private String path = "";
	
	private String folder = "";
	
	private String location = "";
	
	private String mimeType = "";
	
	private String extension = "";
	
	private String fileName = "";
	
	private String hash = "";
	
	private String thumbnail = "";
	
	private long size = 0;
	
	private int status = -1;
	
	public final int getStatus() {
		return status;
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}
	
	public final void setSize(long size) {
		this.size = size;
	}
	
	/**
	 * Stored as given, with no normalization.
	 */
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public final String getFileName() {
		return fileName;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}
	
	public final String getPath() {
		return path;
	}
	
	public final void setFolder(String folder) {
		this.folder = folder;
	}
	
	public final String getFolder() {
		return folder;
	}
	
	/**
	 * The location is normalized as it is set, unlike the other path fields.
	 */
	public final void setLocation(String location) {
		this.location = GeneralUtils.normalizeImageUrl(location);
	}
	
	public final String getLocation() {
		return location;
	}
	
	public final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	public final String getMimeType() {
		return mimeType;
	}
	
	public final void setExtension(String extension) {
		this.extension = extension;
	}
	
	public final String getExtension() {
		return extension;
	}
	
	public final void setHash(String hash) {
		this.hash = hash;
	}
	
	public final String getHash() {
		return hash;
	}
	
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public final String getThumbnail() {
		return thumbnail;
	}
	
	public final long getSize() {
		return size;
	}
	
}
