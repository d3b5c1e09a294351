// Stand-in for Tencent MTA's StatReportStrategy under its ProGuard name g.
package com.tencent.stat;

public enum g {
	APP_LAUNCH
}
