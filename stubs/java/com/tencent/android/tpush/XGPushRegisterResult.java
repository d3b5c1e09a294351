// Stand-in for Tencent XG push's XGPushRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
