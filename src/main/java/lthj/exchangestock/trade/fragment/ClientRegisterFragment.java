package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.DeviceCheckRequest;
import lthj.exchangestock.trade.net.request.DeviceSmsCodeRequest;
import lthj.exchangestock.trade.net.request.DeviceVoiceCodeRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * 手机注册（设备验证）：取短信或语音验证码，校验通过后以该手机号作为本机用户。
 */
public class ClientRegisterFragment extends WithTitleFragment implements ErrorHandler {
    private EditText mobileEdit;
    private EditText codeEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.lthj_fragment_client_register;
    }

    @Override
    protected void onViewCreated(View view) {
        mobileEdit = (EditText) view.findViewById(R.id.et_lthj_register_mobile);
        codeEdit = (EditText) view.findViewById(R.id.et_lthj_register_code);
        view.findViewById(R.id.bt_lthj_register_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMobile()) {
                    send(new DeviceSmsCodeRequest(mobile()));
                }
            }
        });
        view.findViewById(R.id.bt_lthj_register_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMobile()) {
                    send(new DeviceVoiceCodeRequest(mobile()));
                }
            }
        });
        view.findViewById(R.id.bt_lthj_register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (!checkMobile()) {
                    return;
                }
                if (code.length() == 0) {
                    ToastUtils.showToast(activity, "请输入验证码");
                    return;
                }
                send(new DeviceCheckRequest(mobile(), code));
            }
        });
    }

    private String mobile() {
        return mobileEdit.getText().toString().trim();
    }

    private boolean checkMobile() {
        if (!mobile().matches("1\\d{10}")) {
            ToastUtils.showToast(activity, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void send(BasePacket request) {
        RequestLauncher.startRequest(activity, request, this, ProgressTask.DialogTiming.AT_START, false);
    }

    @Override
    public void handleResult(BasePacket packet) {
        if (packet instanceof DeviceSmsCodeRequest) {
            ToastUtils.showToast(activity, "验证码已发送");
        } else if (packet instanceof DeviceVoiceCodeRequest) {
            ToastUtils.showToast(activity, "请注意接听语音验证码来电");
        } else if (packet instanceof DeviceCheckRequest) {
            AppConfig.accountPassword = ((DeviceCheckRequest) packet).mobile;
            ToastUtils.showToast(activity, "验证成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void handleError(String errorMessage, BasePacket packet) {
        ToastUtils.showToast(activity, errorMessage);
    }
}
