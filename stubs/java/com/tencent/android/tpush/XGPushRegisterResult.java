/*
 * Stand-in for XGPushRegisterResult of the XG push SDK (com.tencent.android.tpush), which no
 * registry serves. Written from this app's callers: the result of a registration (the callers read
 * nothing from it).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    XGPushRegisterResult() {
    }
}
