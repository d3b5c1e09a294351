package air.GSMobile.model;

public final class MenuItem {
	private String id;
	private String name;
	private String icon;
	private int position;
	private int flags;
	private int count;
	private int level;
	
	/**
	 * Placeholder strings and position -1 mark an item not yet filled.
	 */
	public MenuItem() {
		id = "id";
		name = "name";
		icon = "icon";
		position = -1;
		flags = 0;
		count = 0;
		level = 0;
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
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final void setFlags(int flags) {
		this.flags = flags;
	}
	
	public final int getFlags() {
		return flags;
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}
	
	public final int getLevel() {
		return level;
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public final int getPosition() {
		return position;
	}
}
