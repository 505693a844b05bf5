/*
 * Sends the queue-cancel request when the scheduler runs it. It works like the apply request,
 * except that it removes url from the map before sending and uses its own funcNo and a different
 * last numeric argument.
 */
package com.jalvirex.fxc.tchat.video.queue.requests;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;

import java.util.HashMap;

import org.json.JSONObject;

public class CancelQueueRequest implements CallBack.SchedulerCallBack {
    private HashMap<String, String> mParameter;
    private ResponseListener<JSONObject> listener;

    public CancelQueueRequest(HashMap<String, String> mParameter, ResponseListener<JSONObject> listener) {
        this.mParameter = mParameter;
        this.listener = listener;
    }

    @Override
    public void handler(MessageAction messageAction) {
        String url = mParameter.get("url");
        // Removing url changes the caller's map, so a later get("url") on that map returns null.
        mParameter.remove("url");
        mParameter.put("funcNo","501302");
        HttpService.getInstance().jsonRequest(url,mParameter, 15000, 3, listener);
    }
}
