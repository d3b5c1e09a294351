package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

public class DeviceInfo2 {
	public String id;
	public String name;
	public String icon;
	public int sex;
	public int status;
	public boolean isRobot;
	
	public DeviceInfo2() {
		id = "";
		name = "unknown";
		icon = "";
		sex = -1;
		status = 1;
		isRobot = false;
	}
	
	public final void setId(String id) {
		this.id = id;
		// Throws if id is null; the flag is recomputed on each set.
		isRobot = this.id.startsWith("000000000000000000000000000000");
	}
	
	public final void setIcon(String icon) {
		// The stored value is the normalized form, not the argument as passed.
		this.icon = GeneralUtils.normalizeImageUrl(icon);
	}
}
