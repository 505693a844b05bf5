/*
 * Stand-in for XGPushTextMessage of the XG push SDK (com.tencent.android.tpush), which no registry
 * serves. Written from this app's callers: a message passed through to the app without a
 * notification (the callers read nothing from it).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    XGPushTextMessage() {
    }
}
