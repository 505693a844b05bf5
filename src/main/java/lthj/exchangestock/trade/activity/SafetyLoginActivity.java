package lthj.exchangestock.trade.activity;

import android.os.Bundle;
import android.text.InputType;

import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.TraderInfoRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.state.NetworkState;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * 安全登入：交易会话超过设定时长后，用当前账号重新输入交易密码登录；成功返回 RESULT_OK。
 */
public class SafetyLoginActivity extends EditDialogActivity implements ErrorHandler {
    private TraderLogin login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraderInfo current = NetworkState.getCurrent();
        if (current == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        login = new TraderLogin();
        login.userId = current.traderLogin.userId;
        login.traderId = current.traderLogin.traderId;
        login.loginAcc = current.traderLogin.loginAcc;
        login.accType = current.traderLogin.accType;
        titleView.setText("安全登入");
        messageView.setText("交易已超时，请重新输入账号 " + login.loginAcc + " 的交易密码");
        inputEdit.setHint("请输入交易密码");
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    protected void onConfirm(String password) {
        if (password.length() == 0) {
            ToastUtils.showToast(this, "请输入交易密码");
            return;
        }
        login.loginPwd = password;
        RequestLauncher.startRequest(this, new TraderInfoRequest(login), this, ProgressTask.DialogTiming.AT_START, true);
    }

    @Override
    public void handleResult(BasePacket packet) {
        if (!(packet instanceof TraderInfoRequest)) {
            return;
        }
        TraderInfoRequest pkt = (TraderInfoRequest) packet;
        if (pkt.resCode != 0) {
            handleError(pkt.m_strErrMsg, pkt);
            return;
        }
        NetworkState.saveTraderInfo(NetworkState.getBroker(login.traderId), pkt.traderLogin, pkt.traderOther);
        NetworkState.setLoggedIn(true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void handleError(String errorMessage, BasePacket packet) {
        ToastUtils.showToast(this, errorMessage);
    }
}
