/*
 * Sends the queue-apply request when the scheduler runs it. handler reads the target url from the
 * parameter map, adds funcNo to that same map and sends it with jsonRequest, whose reply goes to
 * the listener.
 */
package com.jalvirex.fxc.tchat.video.queue.requests;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;

import java.util.HashMap;

import org.json.JSONObject;

public class ApplyVideoRequest implements CallBack.SchedulerCallBack {
    private HashMap<String, String> mParameter;
    private ResponseListener<JSONObject> listener;

    public ApplyVideoRequest(HashMap<String, String> mParameter, ResponseListener<JSONObject> listener) {
        this.mParameter = mParameter;
        this.listener = listener;
    }

    @Override
    public void handler(MessageAction messageAction) {
        String url = mParameter.get("url");
        // The map is the caller's own object, so funcNo is written into it too; the url key stays
        // in the map passed to jsonRequest.
        mParameter.put("funcNo","501301");
        HttpService.getInstance().jsonRequest(url,mParameter, 15000, 0, listener);
    }
}
