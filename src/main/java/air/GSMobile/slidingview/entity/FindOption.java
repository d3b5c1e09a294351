/*
 * Immutable holder pairing a text id, a top drawable id and a tag for one option entry.
 */
package air.GSMobile.slidingview.entity;

public class FindOption {
	private int drawableTop = 0;
	private int text = 0;
	private String tag;
	
	/**
	 * Note the argument order: text comes before drawableTop.
	 */
	public FindOption(int text, int drawableTop, String tag){
		this.text = text;
		this.drawableTop = drawableTop;
		this.tag = tag;
	}

	public int getDrawableTop() {
		return drawableTop;
	}

	public int getText() {
		return text;
	}

	public String getTag() {
		return tag;
	}
}
