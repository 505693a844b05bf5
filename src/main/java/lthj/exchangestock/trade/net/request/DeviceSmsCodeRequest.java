/*
 * Asks the SDK server to send an SMS code to a mobile number. packBody writes JSON holding the app
 * version, the number and a signature over it. unpackBody maps responseCode to resCode the same
 * way as the device check request and keeps the raw reply in resultStr.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.utils.SignUtils;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONObject;

/**
 * 发送短信验证码的设备验证协议
 */
public class DeviceSmsCodeRequest extends ServerRequest {
    private static final String TAG = "O0000o0";
    public String mobile;

    public DeviceSmsCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void packBody(DataOutputStream dataOutputStream) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "deviceSmsCode");
            json.put("protocolVer", "1.0");
            json.put("softwareVer", AppConfig.appVersionTag);
            json.put("mobile", mobile);
            // The signature covers the number and ServerConfig.signSalt joined by '#'.
            json.put("sign", SignUtils.sign(mobile + "#" + ServerConfig.signSalt));
            // The whole packed JSON, signature included, goes to the log under TAG.
            ErrorLogger.log(TAG, "packBody: " + json);
            // Bytes are written in the platform default charset with no length prefix.
            dataOutputStream.write(json.toString().getBytes());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void unpackBody(DataInputStream dataInputStream) {
        String body = sameUnPackBody(dataInputStream);
        if (body != null) {
            try {
                // resultStr is stored before parsing, so the raw reply is kept even when the JSON
                // is malformed.
                resultStr = body;
                JSONObject json = new JSONObject(body);
                String responseCode = json.optString("responseCode");
                // Only "0000" maps to 0; any other code is converted with 39321 as the fallback,
                // and responseDes becomes the message.
                if ("0000".equals(responseCode)) {
                    resCode = 0;
                } else {
                    resCode = StringUtils.toInt(responseCode, 39321);
                    m_strErrMsg = json.optString("responseDes");
                }
            } catch (Exception e) {
                resCode = 39321;
                // A parse failure reports 39321 with a generic system-error message.
                m_strErrMsg = "系统异常";
            }
        }
    }

    @Override
    public void connect() {
        ipType = IpType.SDK_IP;
        serverType = ServerType.sdkInit;
        setUrl("https://" + ServerConfig.sdkAddress);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
