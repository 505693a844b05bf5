/*
 * Builds and sends the authentication request as a signed JSON body, then reads the server's
 * response code and message. The constructor fixes the target URL and merchant key. connect
 * selects the SDK IP type and the default server type and passes the URL to setUrl. packBody
 * writes the JSON, and unpackBody fills resultStr, resCode and m_strErrMsg from the reply.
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

public class AuthRequest extends ServerRequest {
	private static final String TAG = "O000OOo";

	private final String merchantKey, serverUrl;

	public AuthRequest(String url, String key) {
		super();

		// A null url falls back to https plus ServerConfig.defaultHost; any other value, even an
		// empty one, is used as given.
		serverUrl = (url == null ? "https://" + ServerConfig.defaultHost : url);
		merchantKey = key;
	}

	@Override
	public void packBody(DataOutputStream out) {
		JSONObject json = new JSONObject();

		try {
			// 协议类型
			json.put("type", "auth");

			// 协议版本号
			json.put("protocolVer", "1.0");

			// 软件版本号
			json.put("softwareVer", AppConfig.appVersionTag);

			// 客户注册号
			json.put("merchantKey", merchantKey);

			// 签名串
			String signStr = AppConfig.appVersionTag + "#"
					+ ServerConfig.signKey;
			// The signed input is the app version tag and ServerConfig.signKey joined by a single
			// '#', and whatever SignUtils.sign returns goes into the "sign" field.
			signStr = SignUtils.sign(signStr);
			json.put("sign", signStr);

			// merchantKey and sign are left out of the log
			ErrorLogger.log(TAG, "packBody: type=" + json.optString("type")
					+ ", protocolVer=" + json.optString("protocolVer")
					+ ", softwareVer=" + json.optString("softwareVer"));

			PacketWriter.writeString(out, json.toString(), json.toString().length());
		} catch (Exception e) {
			// Any exception from building, signing or writing leaves packBody as that same
			// exception, without a checked wrapper.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void unpackBody(DataInputStream in) {
		String result = sameUnPackBody(in);
		// A null body from sameUnPackBody leaves resultStr, resCode and the error message
		// untouched.
		if (result != null) {
			try {
				resultStr = result;
				JSONObject json = new JSONObject(resultStr);

				// A missing or unparsable responseCode becomes 9999, so the check below treats it
				// as a failure.
				resCode = StringUtils.parseIntOrDefault(json.optString("responseCode"), 9999);
				String msg = json.optString("responseDes");

				// Only a nonzero code copies responseDes into m_strErrMsg; on success any earlier
				// error message is left as it was.
				if (resCode != 0) {
					m_strErrMsg = msg;
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
				// Reached when the reply is not valid JSON; resultStr already holds the raw text,
				// and a fixed busy-server retry message is set.
				m_strErrMsg = "服务器正忙，为保证正常使用，请重试";
			}
		}
	}

	@Override
	public void connect() {
		ipType = ServerRequest.IpType.SDK_IP;
		serverType = ServerRequest.ServerType.DEFUALT;
		setUrl(serverUrl);
	}

	// rethrows a checked exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
