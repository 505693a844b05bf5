package com.jalvirex.fxc.tchat.video.queue;

import com.jalvirex.fxc.tchat.data.UserBean;

import org.json.JSONObject;

/**
 * 视频见证排队：页面与排队逻辑的约定。
 */
public interface QueueContract {

    interface View {
        /** 排队应答（501301 的结果） */
        void refreshQueueView(JSONObject object);

        void showLogoutDialog();

        void toastErrorMsg(String msg, boolean finish);

        void connectSuccess();

        void loginSuccess();

        void loginFailure();

        void enterRoomSuccess(UserBean customUser);

        void enterRoomFailure();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /** 申请排队并定时刷新排队位置 */
        void start();

        void stop();

        /** 停止刷新排队位置 */
        void stopQueue();

        /** 取消排队（501302） */
        void cancelRequest();

        void connect(String ip, int port);

        void login(String userId, String password);

        void enterRoom(int roomId, String password);
    }
}
