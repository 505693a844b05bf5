package lthj.exchangestock.trade.utils;

import android.app.Activity;
import android.text.TextUtils;

import lthj.exchangestock.trade.net.request.BasePacket;

/**
 * 统一处理交易应答：页面已关闭时丢弃；出错时区分“交易连接已断开需重新登录”与一般错误。
 */
public class ResponseHandler {
    private static final ResponseHandler INSTANCE = new ResponseHandler();

    public static ResponseHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Activity activity, BasePacket packet, SuccessCallback callback) {
        if (activity == null || activity.isFinishing() || callback == null) {
            return;
        }
        callback.onSuccess();
    }

    public void handle(Activity activity, BasePacket packet, String errorMessage, ErrorCallback callback) {
        ToastUtils.hideLoading();
        if (activity == null || activity.isFinishing() || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(errorMessage)) {
            callback.onSuccess();
        } else if (errorMessage.contains("重新登录")) {
            // RequestTask 在会话密钥失效时给出这句，交易会话已经结束
            callback.onTimeout();
        } else {
            callback.onError(packet, errorMessage);
        }
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    public interface ErrorCallback {
        void onSuccess();

        void onTimeout();

        void onError(BasePacket request, String errorMessage);
    }
}
