/*
 * Holds one menu entry as an icon resource id, an int title and a string key, all set once in the
 * constructor.
 */
package air.GSMobile.slidingview.menu;

public class MenuItem {
	private int iconRes = 0;
	private int title = 0;
	private String key;
	
	public MenuItem(int iconRes, int title, String key){
		this.iconRes = iconRes;
		this.title = title;
		this.key = key;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}
}
