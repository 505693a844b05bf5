/*
 * Stand-in for XGPushShowedResult of the XG push SDK (com.tencent.android.tpush), which no registry
 * serves. Written from this app's callers: a notification the push service showed (the callers read
 * nothing from it).
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    XGPushShowedResult() {
    }
}
