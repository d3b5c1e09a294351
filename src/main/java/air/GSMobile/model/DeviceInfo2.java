package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

public class DeviceInfo2 {
	public String deviceId;
	public String model;
	public String hashedId;
	public int networkType;
	public int channel;
	public boolean isZeroDevice;
	
	public DeviceInfo2() {
		deviceId = "";
		model = "unknown";
		hashedId = "";
		networkType = -1;
		channel = 1;
		isZeroDevice = false;
	}
	
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		// Throws if deviceId is null; the flag is recomputed on each set.
		isZeroDevice = this.deviceId.startsWith("000000000000000000000000000000");
	}
	
	public final void setHashedId(String hashedId) {
		// The stored value is the normalized form, not the argument as passed.
		this.hashedId = GeneralUtils.normalizeImageUrl(hashedId);
	}
}
