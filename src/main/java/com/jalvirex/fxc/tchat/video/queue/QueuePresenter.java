package com.jalvirex.fxc.tchat.video.queue;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.queue.requests.ApplyVideoRequest;
import com.jalvirex.fxc.tchat.video.queue.requests.CancelQueueRequest;
import com.jalvirex.tchat.TChatSdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 排队：以 H5 传来的全部参数向 url 发 501301 申请排队，每 3 秒重发一次以刷新排队位置，
 * 直到排到或停止；取消时发 501302。排到后通过视频 SDK 连接、登录并进入坐席所在房间。
 */
public class QueuePresenter implements QueueContract.Presenter, TChatSdk.TChatEventListener {
    private static final int QUEUE_INTERVAL = 3000;
    /** 应答 error_no 为该值时表示未登录 */
    private static final String ERROR_NOT_LOGIN = "-999";

    private final QueueContract.View mView;
    private final HashMap<String, String> mParams;
    private final TChatSdk mTChatSdk;
    private boolean mQueueing;
    private String mUserId;

    private final Runnable mApplyTask = new Runnable() {
        @Override
        public void run() {
            apply();
        }
    };

    public QueuePresenter(QueueContract.View view, HashMap<String, String> params, TChatSdk sdk) {
        mView = view;
        mParams = params;
        mTChatSdk = sdk;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mQueueing = true;
        mTChatSdk.SetEventListener(this);
        apply();
    }

    private void apply() {
        if (!mQueueing) {
            return;
        }
        new ApplyVideoRequest(mParams, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!mQueueing) {
                    return;
                }
                String errorNo = response.optString("error_no", "0");
                if ("0".equals(errorNo)) {
                    mView.refreshQueueView(response);
                    next();
                } else if (ERROR_NOT_LOGIN.equals(errorNo)) {
                    stopQueue();
                    mView.showLogoutDialog();
                } else {
                    stopQueue();
                    mView.toastErrorMsg(response.optString("error_info", "排队失败"), true);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (!mQueueing) {
                    return;
                }
                mView.toastErrorMsg("网络异常，正在重试...", false);
                next();
            }
        }).handler(new MessageAction());
    }

    private void next() {
        JalvirexInitializer.getInstance().getHandler().removeCallbacks(mApplyTask);
        if (mQueueing) {
            JalvirexInitializer.getInstance().getHandler().postDelayed(mApplyTask, QUEUE_INTERVAL);
        }
    }

    @Override
    public void stopQueue() {
        mQueueing = false;
        JalvirexInitializer.getInstance().getHandler().removeCallbacks(mApplyTask);
    }

    @Override
    public void cancelRequest() {
        stopQueue();
        new CancelQueueRequest(new HashMap<>(mParams), new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyLogger.e("取消排队：" + response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                MyLogger.e("取消排队失败：" + e.getMessage());
            }
        }).handler(new MessageAction());
    }

    @Override
    public void stop() {
        stopQueue();
        mTChatSdk.SetEventListener(null);
    }

    @Override
    public void connect(String ip, int port) {
        mTChatSdk.Connect(ip, port);
    }

    @Override
    public void login(String userId, String password) {
        mUserId = userId;
        mTChatSdk.Login(userId, password);
    }

    @Override
    public void enterRoom(int roomId, String password) {
        mTChatSdk.EnterRoom(roomId, password);
    }

    @Override
    public void OnConnect(boolean success, int errorCode) {
        if (success) {
            mView.connectSuccess();
        } else {
            mView.toastErrorMsg("连接视频服务器失败,请重新发起视频见证", true);
        }
    }

    @Override
    public void OnLogin(String userId, int errorCode) {
        if (errorCode == 0) {
            mView.loginSuccess();
        } else {
            mView.loginFailure();
        }
    }

    @Override
    public void OnEnterRoom(int roomId, int errorCode) {
        if (errorCode != 0) {
            mView.enterRoomFailure();
            return;
        }
        // 坐席已在房间中时直接进入见证，否则等坐席进入
        List<String> users = mTChatSdk.GetRoomOnlineUsers(roomId);
        for (String user : users) {
            if (!user.equals(mUserId)) {
                mView.enterRoomSuccess(new UserBean(user));
                return;
            }
        }
    }

    @Override
    public void OnUserEnterRoom(String userId) {
        if (!userId.equals(mUserId)) {
            mView.enterRoomSuccess(new UserBean(userId));
        }
    }

    @Override
    public void OnUserLeaveRoom(String userId) {
        MyLogger.e("用户离开房间：" + userId);
    }
}
