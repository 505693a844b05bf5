/*
 * Stand-in for XGPushClickedResult of the XG push SDK (com.tencent.android.tpush), which no
 * registry serves. Written from this app's callers: a notification the user tapped or cleared, read
 * from the extras of the broadcast that reports it (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final String mTitle;
    private final String mCustomContent;
    private final int mActionType;

    XGPushClickedResult(Intent intent) {
        mTitle = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        mCustomContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
        mActionType = intent.getIntExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, NOTIFACTION_CLICKED_TYPE);
    }

    public int getActionType() {
        return mActionType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
