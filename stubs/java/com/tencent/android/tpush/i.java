// Stand-in for Tencent XG push's XGPushRegisterResult under its ProGuard name i.
package com.tencent.android.tpush;

public class i {
}
