package air.GSMobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for playlist detail data on top of the fields inherited from DeviceInfo2. String
 * fields start empty and counters start at zero, except pageIndex, which starts at 1.
 */
public final class PlayListDetail extends DeviceInfo2 {
    
	private String title = "";
	
	/**
	 * Starts at 1, unlike the other counters here, which start at 0.
	 */
	private int pageIndex = 1;
	
	private String author = "";
	
	private String description = "";
	
	private int pendingCount = 0;
	
	private String tag = "";
	
	private String language = "";
	
	private int count = 0;
	
	private int offset = 0;
	
	private int pageSize = 0;
	
	private int sortOrder = 0;
	
	private int flag = 0;
	
	/**
	 * Raw list with no element type. setItems replaces the reference instead of copying it, so the
	 * caller and this object share one list.
	 */
	private List items = new ArrayList();
	
	private int rank = 0;
	
	private int level = 0;
	
	private int hits = 0;
	
	private int score = 0;
	
	private int start = 0;
	
	private int end = 0;
	
	private int duration = 0;
	
	private int version = 0;
	
	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stores the given list as is. Passing null makes getItems return null rather than the initial
	 * empty list.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final int getStart() {
		return start;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final int getEnd() {
		return end;
	}

	public final void setEnd(int end) {
		this.end = end;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getHits() {
		return hits;
	}

	public final void setHits(int hits) {
		this.hits = hits;
	}

	public final String getTitle() {
		return title;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getDescription() {
		return description;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final String getTag() {
		return tag;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final String getLanguage() {
		return language;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final int getCount() {
		return count;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final int getOffset() {
		return offset;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final int getFlag() {
		return flag;
	}

	public final List getItems() {
		return items;
	}
   
}
