/*
 * Asks the SDK server to send a voice verification code to a mobile number. Packing, signing and
 * reply handling follow the SMS code request, except that the request body is not logged.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.utils.SignUtils;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONObject;

/**
 * 发送语音验证码的设备验证协议
 */
public class DeviceVoiceCodeRequest extends ServerRequest {
    public String mobile;

    public DeviceVoiceCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void packBody(DataOutputStream dataOutputStream) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "deviceVoiceCode");
            json.put("protocolVer", "1.0");
            json.put("softwareVer", AppConfig.appVersionTag);
            json.put("mobile", mobile);
            // The signature covers the number and ServerConfig.signSalt joined by '#'.
            json.put("sign", SignUtils.sign(mobile + "#" + ServerConfig.signSalt));
            // Bytes are written in the platform default charset with no length prefix.
            dataOutputStream.write(json.toString().getBytes());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void unpackBody(DataInputStream dataInputStream) {
        String body = sameUnPackBody(dataInputStream);
        // A null body leaves resCode, m_strErrMsg and resultStr unchanged.
        if (body != null) {
            try {
                // Stored before parsing so the raw reply survives malformed JSON.
                resultStr = body;
                JSONObject json = new JSONObject(body);
                String responseCode = json.optString("responseCode");
                if ("0000".equals(responseCode)) {
                    resCode = 0;
                } else {
                    // Non-"0000" codes become resCode with 39321 passed as the fallback, and
                    // responseDes carries the message.
                    resCode = StringUtils.toInt(responseCode, 39321);
                    m_strErrMsg = json.optString("responseDes");
                }
            } catch (Exception e) {
                // A parse failure reports 39321 with a generic system-error message.
                resCode = 39321;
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
