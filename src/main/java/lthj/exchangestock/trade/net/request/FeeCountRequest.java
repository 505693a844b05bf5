/*
 * Sends a "feeCount" query as a form-style string of type, protocol version, software version and
 * a param field. The param is the device JSON, run through ByteEncoder and then encrypted with
 * StringCipher. connect only points the request at https plus ServerConfig.host, and the reply
 * body is not read.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.utils.ByteEncoder;
import lthj.exchangestock.trade.utils.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeCountRequest extends ServerRequest {

    @Override
    public void packBody(DataOutputStream out) {
        StringBuilder sb = new StringBuilder();
        sb.append("type=" +  "feeCount");
        sb.append("&protocolVer=" +  "1.0");
        sb.append("&softwareVer=" + AppConfig.appVersionTag);
        // If encoding or encryption fails, encryptParam returns null and the concatenation writes
        // "param=null".
        sb.append("&param=" + encryptParam(buildDeviceJson()));

        // The length passed is the character count of the whole query.
        PacketWriter.writeString(out, sb.toString(),
                sb.toString().length());

    }

    @Override
    public void unpackBody(DataInputStream in) {

    }

    @Override
    public void connect() {
        setUrl("https://" +  ServerConfig.host);
    }

    private String encryptParam(String s) {
        String param = null;
        try {
            // The encoder's output is turned back into bytes before being encrypted.
            byte[] result = ByteEncoder.encode(s.getBytes()).getBytes();
            param = StringCipher.encrypt(result, "madeinchina");
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return param;
    }

    /**
     * Fills the phone keys from the AppConfig fields shown and adds a fixed brokersId; a
     * JSONException is only logged, so whatever keys were already put still go out.
     */
    private String buildDeviceJson() {
        JSONObject jsonSet = new JSONObject();
        try {
            jsonSet.put("phoneNumber", AppConfig.accountPassword);
            jsonSet.put("phoneModel", AppConfig.sessionCookie);
            jsonSet.put("phoneSystem", AppConfig.userAccount);
            jsonSet.put("brokersId", "0253");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return jsonSet.toString();
    }
}
