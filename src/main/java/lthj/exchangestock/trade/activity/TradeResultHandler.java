/*
 * Turns the result code of an order request into what the user sees: a success toast with the
 * serial number, an error toast, a cancel-or-continue dialog, a notice dialog, or a delayed
 * no-permission dialog. handleResponse picks the path, and the error paths go through handleError.
 * When an OrderErrorCallback is set, it receives every packet that reaches handleError, and
 * onOrderSuccess skips its toast. On success the serial number is stored for getSerialNo.
 */
package lthj.exchangestock.trade.activity;

import android.view.View;

import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.EntrustOrderRequest;
import lthj.exchangestock.trade.timeout.IdleTimer;
import lthj.exchangestock.trade.utils.ToastUtils;

public class TradeResultHandler {

    protected TradeView view;

    /**
     * When non-null, handleError passes every error packet here instead of showing anything, and
     * onOrderSuccess skips its success toast.
     */
    private OrderErrorCallback errorCallback;

    private String serialNo;
    private String message;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TradeResultHandler(TradeView view) {
        this.view = view;
    }

    public void showDefaultMessage(int fillingStage, int fillingStatus) {
        String message = "1";
        view.showMessage(message);
    }

    public void handleResponse(EntrustOrderRequest request, int exchangeNo) {
        // Codes not listed, such as 2, fall to default, so nothing is shown and hideProgress is
        // not called.
        int packetCode = request.resCode;
        switch (packetCode) {
            case 0:
                onOrderSuccess(request, "");
                break;
            case 1:
                handleError(request);
                break;
            // 1021 and 1025 show the server message with a cancel button and a continue button.
            case 1021:
            case 1025:
                String message = request.m_strErrMsg;
                showCancelOrderDialog(message, request);
                break;
            case 1022:
                // The server message is replaced before handleError is called. With no callback
                // set, handleError sees resCode 1022 and opens the delisted-stock no-permission
                // dialog instead of a toast.
                request.m_strErrMsg = "尊敬的客户，您尚未签署《退市整理股票风险揭示书》，请至营业部柜台签署后再进行交易";
                handleError(request);
                break;
            case 1023:
                String errMsg = request.m_strErrMsg;
                view.dismissDialog();
                ToastUtils.showDialog(view.getActivity(), "提示", errMsg, null, "确定", null, null, new IdleTimer.TimerDismissListener(view.getErrorHandler()));
                break;
            case 1024:
                request.m_strErrMsg = "尊敬的客户，您尚未签署《风险警示股票风险揭示书》，请至营业部柜台签署后再进行交易";
                handleError(request);
                break;
            default:
                break;
        }
    }

    private void showCancelOrderDialog(String message, final BasePacket packet) {
        // The view's IdleTimer is disarmed before the dialog opens, and the TimerDismissListener
        // below is given the same timer.
        view.getErrorHandler().setArmed(false);

        final View.OnClickListener listener1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // resCode still holds 1021 or 1025, so handleError shows a toast or calls the
                // callback, never the no-permission dialog.
                packet.m_strErrMsg = "取消下单";
                handleError(packet);
                ToastUtils.dismissDialog();
            }
        };

        final View.OnClickListener listener2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.dismissDialog();
                view.getErrorHandler().setEnabledArming(false);
                view.showMessage("0");
            }
        };
        ToastUtils.showDialog(view.getActivity(), "提示", message, "取消", "继续下单", listener1, listener2, new IdleTimer.TimerDismissListener(view.getErrorHandler()));
    }

    protected void onOrderSuccess(BasePacket head, String errMsg) {
        // The serial number is saved with setSerialNo before any UI step, so getSerialNo returns
        // it even when a callback replaces the toast.
        String serialNo = head.m_strEntSerial;
        String msg = "委托成功，委托号:" + serialNo;
        setSerialNo(serialNo);
        view.dismissDialog();
        if (errorCallback == null) {
            ToastUtils.showToast(view.getActivity(), msg);
        }
        view.hideProgress();
    }

    protected void handleError(final BasePacket head) {
        if (errorCallback == null) {
            if (head.resCode == 1022 || head.resCode == 1024) {
                showNoPermissionDialog(head, null);
            } else {
                ToastUtils.showToast(view.getActivity(), head.m_strErrMsg);
            }
        } else {
            errorCallback.onOrderError(head);
        }
    }

    public void showNoPermissionDialog(final BasePacket head, final View.OnClickListener listener) {
        // The dialog is posted 300 ms later on the shared TradeConfig handler. Its only button
        // gets the listener, which is null when called from handleError.
        TradeConfig.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only 1024 gets the risk-warning title; any other code, such as 1022, gets the
                // delisted-stock title.
                String title = head.resCode == 1024
                        ? "抱歉，您无风险警示股票买入权限"
                        : "抱歉，您无退市股票买入权限";
                ToastUtils.showDialog(view.getActivity(), title,
                        head.m_strErrMsg,
                        "我知道了", "", listener, null, null);
            }
        }, 300);
    }

    public OrderErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(OrderErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public interface OrderErrorCallback {
        void onOrderError(BasePacket head);
    }

}
