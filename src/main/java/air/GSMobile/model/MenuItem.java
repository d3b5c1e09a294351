/*
 * Holds one list entry for a user: id, name and icon strings plus sex, score, rank and a focus
 * value stored as an int. Setters and getters pass values through unchanged.
 */
package air.GSMobile.model;

public final class MenuItem {
	private String id;
	private String name;
	private String icon;
	private int sex;
	private int score;
	private int rank;
	/**
	 * Stored as an int rather than a boolean; the constructor starts it at 0.
	 */
	private int isFocus;
	
	/**
	 * Placeholder strings and sex -1 mark an item not yet filled.
	 */
	public MenuItem() {
		id = "id";
		name = "name";
		icon = "icon";
		sex = -1;
		score = 0;
		rank = 0;
		isFocus = 0;
	}

	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getId() {
		return id;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setIcon(String icon) {
		this.icon = icon;
	}
	
	public final String getIcon() {
		return icon;
	}
	
	public final void setRank(int rank) {
		this.rank = rank;
	}
	
	public final int getRank() {
		return rank;
	}
	
	public final void setScore(int score) {
		this.score = score;
	}
	
	public final int getScore() {
		return score;
	}
	
	public final void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}
	
	public final int getIsFocus() {
		return isFocus;
	}
	
	/**
	 * Accepts any int; -1 is the constructor's unfilled value.
	 */
	public final void setSex(int sex) {
		this.sex = sex;
	}
	
	public final int getSex() {
		return sex;
	}
}
