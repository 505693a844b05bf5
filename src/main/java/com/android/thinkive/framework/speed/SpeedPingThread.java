/*
 * Pings every address of a group on its own thread and pairs each ping result with the address at
 * the same index. It then sorts the pairs by time, fastest first, and passes the list to the
 * listener.
 */
package com.android.thinkive.framework.speed;

import com.android.thinkive.framework.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpeedPingThread extends Thread{

    private ArrayList<String> urlAddress;
    private SpeedResponseListener listener;

    public SpeedPingThread(ArrayList<String> urlAddress, SpeedResponseListener listener) {
        this.urlAddress = urlAddress;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<String> responses = NetWorkUtil.pingAddressList(urlAddress);
        List<SocketSpeedThread.SocketSpeedResponse> msgs = new ArrayList<>();

        for (int i = 0;i < responses.size();i ++) {
            SocketSpeedThread.SocketSpeedResponse msg = new SocketSpeedThread.SocketSpeedResponse();
            msg.urlAddress = urlAddress.get(i);
            // Each ping result must be a numeric string; otherwise Long.parseLong throws and the
            // listener is never called.
            msg.spentMillis = Long.parseLong(responses.get(i));
            msgs.add(msg);
        }
        //msgs排序，从低到高
        Collections.sort(msgs, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
            @Override
            public int compare(SocketSpeedThread.SocketSpeedResponse o1, SocketSpeedThread.SocketSpeedResponse o2) {
                // Smaller spentMillis sorts first, so the fastest address heads the list.
                return (int) (o1.spentMillis - o2.spentMillis);
            }
        });

        // The listener may be null, in which case the results are dropped.
        if (listener != null) {
            listener.onResponseSpeedTime(msgs);
        }
    }
}
