/*
 * Runs the server initialisation exchange (command 1111). packBody encrypts a device JSON holding
 * the phone number, an optional model and system, and a one-entry broker id list into the param of
 * a plain outer JSON that also carries the type and versions. On responseCode "0000", unpackBody
 * replaces the TradeConfig broker status, broker notice and market notice lists, adds servers to
 * the ServerConfig lists, picks the first of each and stores ipAddress. Any other code stores
 * errorMsg, and callers read both results through the public fields.
 */
package lthj.exchangestock.trade.net.request;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.entity.BrokerState;
import lthj.exchangestock.trade.entity.BrokersNotice;
import lthj.exchangestock.trade.entity.IpS;
import lthj.exchangestock.trade.entity.MerchantNotice;
import lthj.exchangestock.trade.utils.ByteEncoder;
import lthj.exchangestock.trade.utils.StringCipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器初始化
 *
 */
public class MerchantInitRequest extends ServerRequest {
	private final String serverUrl;
	private String phoneNumber;
	public String responseCode;
	public String errorMessage;

	public MerchantInitRequest(String hostName, String phoneNumber) {
		// A null host falls back to https plus ServerConfig.host.
		this.serverUrl = hostName != null ? hostName : "https://" + ServerConfig.host;
		this.cmdType = 1111;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void packBody(DataOutputStream out) {
		try {
			JSONObject jsonObject = new JSONObject();

			// org.json drops the key when the value is null, so a null phone number sends no
			// phoneNumber field at all.
			jsonObject.put("phoneNumber", phoneNumber);

			// Model and system are left out when empty, unlike the phone number, which is always
			// put.
			if (!TextUtils.isEmpty(AppConfig.sessionCookie)) {
				jsonObject.put("phoneModel", AppConfig.sessionCookie);
			}
			if (!TextUtils.isEmpty(AppConfig.userAccount)) {
				jsonObject.put("phoneSystem", AppConfig.userAccount);
			}

			JSONArray jsonArray = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("brokersId", "0253");
			jsonArray.put(json);
			jsonObject.put("brokersIdList", jsonArray);

			JSONObject inJson = new JSONObject();
			// 软件版本号
			inJson.put("softwareVer", AppConfig.appVersionTag);
			// 类型
			inJson.put("type", "merchantInit");
			// 协议版本号
			inJson.put("protocolVer", "1.0");

			// Only the inner device object is encoded and encrypted; the outer fields travel as
			// plain JSON.
			byte[] result = ByteEncoder.encode(jsonObject.toString().getBytes()).getBytes();

			String param = StringCipher.encrypt(result, "madeinchina");

			inJson.put("param", param);
			PacketWriter.writeString(out, inJson.toString(), inJson.toString()
					.length());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public void unpackBody(DataInputStream in) {
		// A null body leaves responseCode and errorMessage null.
		String result = sameUnPackBody(in);
		if (result != null) {
			try {
				// The raw reply is kept before parsing, so it is available even when parsing
				// fails.
				resultStr = result;
				JSONObject object = new JSONObject(result);
				// getString throws if responseCode is missing, which lands in the catch and sets
				// the generic busy message.
				responseCode = object.getString("responseCode");
				if ("0000".equals(responseCode)) {
					// 券商状态信息
					TradeConfig.brokerStates = new ArrayList<>();
					if (!object.isNull("brokersAbnormalList")) {
						JSONArray brokerStatesArray = object
								.getJSONArray("brokersAbnormalList");
						JSONObject json;
						for (int i = 0; i < brokerStatesArray.length(); i++) {
							json = brokerStatesArray.getJSONObject(i);
							BrokerState temp = new BrokerState();
							temp.setBrokerID(json.optString("brokersId"));
							temp.setBrokerDescription(json
									.optString("brokersStatusDes"));
							temp.setBrokerState(json
									.optString("brokersStatus"));
							TradeConfig.brokerStates.add(temp);
						}
					}
					// 券商通告
					TradeConfig.brokerNotices = new ArrayList<>();
					if (!object.isNull("brokersNoticeList")) {
						JSONArray brokerNoticesArray = object
								.getJSONArray("brokersNoticeList");
						JSONObject json;
						for (int i = 0; i < brokerNoticesArray.length(); i++) {
							json = brokerNoticesArray.getJSONObject(i);
							BrokersNotice temp = new BrokersNotice();
							temp.setBrokersId(json.optString("brokersId"));
							temp.setBrokersNotice(json
									.optString("brokersNotice"));
							TradeConfig.brokerNotices.add(temp);
						}
					}
					// 行情通告信息
					TradeConfig.merchantNotices = new ArrayList<>();
					if (!object.isNull("merchantNoticeList")) {
						JSONArray merchantNoticesArrays = object
								.getJSONArray("merchantNoticeList");
						JSONObject json;
						for (int i = 0; i < merchantNoticesArrays.length(); i++) {
							json = merchantNoticesArrays.getJSONObject(i);
							MerchantNotice temp = new MerchantNotice();
							temp.setNoticeInfo(json.optString("noticeInfo"));
							temp.setNoticeTime(json.optString("noticeTime"));
							TradeConfig.merchantNotices.add(temp);
						}
					}
					
					// Server lists are appended to rather than replaced, so repeated successful
					// inits add entries after the earlier ones.
					if (!object.isNull("serverAddressList")) {
						JSONArray jsonArray = object.getJSONArray("serverAddressList");
						parseServerList(jsonArray);
					}
					
					// Set to "" when the reply has no ipAddress.
					TradeConfig.ipAddress = object.optString("ipAddress");
				} else {
					errorMessage = object.optString("errorMsg");
					
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				// An exception partway through can leave responseCode at "0000" and some lists
				// filled while errorMessage is also set.
				errorMessage = "服务器正忙，为保证正常使用，请重试";
			}

			
		}
	}

	@Override
	public void connect() {
		// Tags the request, sets its URL and marks it ready; no I/O happens here.
		ipType = IpType.INIT_MKT_IP;
		serverType = ServerType.xctInit;
		setUrl(serverUrl);
		setReady(true);
	}

	/**
	 * getString throws on any missing key; the rethrow reaches unpackBody's catch, entries added
	 * earlier stay in the lists, and selectServers is skipped.
	 */
	private void parseServerList(JSONArray jsonArray) {
		try {
			JSONObject objAddress;
			for (int i = 0; i < jsonArray.length(); i++) {
				objAddress = jsonArray.getJSONObject(i);
				if (objAddress != null) {
					String serverName = objAddress.getString("serverName");
					IpS serverIp = new IpS();
					serverIp.serverIp = objAddress.getString("serverIp");
					serverIp.serverPort = objAddress.getString("serverPort");
					serverIp.serverAddr = objAddress.getString("serverAddr");
					serverIp.serverName = serverName;
					serverIp.initIp();

					// Matching ignores case; servers with any other name are parsed but not kept.
					if ("xctBrokers".equalsIgnoreCase(serverName)) {
						ServerConfig.brokerServers.add(serverIp);
					} else if ("xctHttpQuot".equalsIgnoreCase(serverName)){
						ServerConfig.quoteServers.add(serverIp);
					}
				}
			}

			selectServers();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Takes index 0 of each list, which after repeated inits is still the first entry ever added;
	 * an empty list leaves that address unchanged.
	 */
	private void selectServers() {
		if (ServerConfig.brokerServers.size() > 0) {
			ServerConfig.brokerAddress = ServerConfig.brokerServers.get(0).ip;
		}
		if (ServerConfig.quoteServers.size() > 0) {
			ServerConfig.quoteAddress = ServerConfig.quoteServers.get(0).ip;
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so any throwable passes through unchanged and this method never
		// returns normally.
		throw (T) thrown;
	}
}
