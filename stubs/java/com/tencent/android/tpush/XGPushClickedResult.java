// Stand-in for Tencent XG push's XGPushClickedResult.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
