/*
 * Holds one channel's fields, filled either by the full constructor or by the no-argument one plus
 * setters.
 */
package air.GSMobile.model;

/**
 * One radio channel: id, name, image, description and its number of songs.
 */
public final class RadioChannel {
	/**
	 * Each field has a default, so for a channel built with the no-argument constructor the
	 * getters return no null unless a setter passed one.
	 */
	private String id = "";
	private String name = "";
	private String image = "";
	private String description = "";
	private int count = 0;

	public RadioChannel() {
	}

	public RadioChannel(String id, String name, String image, String description, int count) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.description = description;
		this.count = count;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns count, the number given to the constructor or to setCount.
	 */
	public final int getPlayCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
