// Stand-in for Tencent XG push's XGPushClickedResult under its ProGuard name e.
package com.tencent.android.tpush;

public class e_2 {
}
