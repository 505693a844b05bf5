/*
 * Submits a phone number and verification code as JSON to the SDK address. The reply's
 * responseCode is turned into resCode, and on failure responseDes becomes the error message.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONObject;

/**
 * 校验验证码设备验证协议
 */
public class DeviceCheckRequest extends ServerRequest {
    public String mobile;
    private String verifyCode;

    public DeviceCheckRequest(String mobile, String verifyCode) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Override
    public void packBody(DataOutputStream dataOutputStream) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "deviceCheck");
            json.put("protocolVer", "1.0");
            json.put("mobile", mobile);
            json.put("verifyCode", verifyCode);
            // The JSON is written as raw bytes in the platform default charset with no length
            // field, unlike the requests that go through PacketWriter.
            dataOutputStream.write(json.toString().getBytes());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void unpackBody(DataInputStream dataInputStream) {
        String body = sameUnPackBody(dataInputStream);
        // A null body leaves resCode and m_strErrMsg unchanged.
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                String responseCode = json.optString("responseCode");
                // "0000" is the only success code and maps to 0; any other code is parsed as an
                // integer, with 39321 passed as the fallback.
                if ("0000".equals(responseCode)) {
                    resCode = 0;
                } else {
                    resCode = StringUtils.toInt(responseCode, 39321);
                    m_strErrMsg = json.optString("responseDes");
                }
            } catch (Exception e) {
                // Unparseable JSON is reported with the same 39321 code and a generic system-error
                // message.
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
