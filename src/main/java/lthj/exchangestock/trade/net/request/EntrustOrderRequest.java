/*
 * Sends an ordinary order entry for one stock and reads back the entrust serial and a key alias.
 * The caller sets the public entry fields before packing. packBody first resolves the shareholder
 * account from the stock code and type, then adds the order fields to the common JSON from
 * samePackBody. unpackBody walks the reply keys, storing EntNo in m_strEntSerial and the KAlias
 * found under the KeyDef array in keyAlias.
 */
package lthj.exchangestock.trade.net.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @brief 普通委托
 */

public class EntrustOrderRequest extends BasePacket {

	private final String stockCode;
	private final String stockType;

	public String entType;
	public String entDir;
	public String entPrice;
	public String entAmount;
	public String keyAlias;
	public String riskSignsNo;
	/**
	 * Defaults to the string "1"; callers may overwrite it before packBody runs.
	 */
	public String checkRisk = '1' + "";

	public EntrustOrderRequest(String stkCode, String stkType) {
		stockCode = stkCode;
		stockType = stkType;
		this.cmdType = 0x4B1;
	}

	@Override
	public void packBody(DataOutputStream out) {
		try {
			// 初始化股东账号
			initAcntByStock(stockCode, stockType);

			// initAcntByStock runs before this so that m_strEntAccnt and m_bEntAcntType are set by
			// the time they go into StkAcnt and StkType below.
			JSONObject json = samePackBody();

			json.put("StkCode", stockCode);

			json.put("EntType", entType);

			json.put("EntDir", entDir);

			json.put("EntPrice", entPrice);

			json.put("EntAmt", entAmount);

			json.put("CheckRisk", checkRisk);

			// A null riskSignsNo is sent as an empty string; the other entry fields are put
			// exactly as the caller set them.
			json.put("RiskSignsNo", StringUtils.valueOrDefault(riskSignsNo, ""));

			json.put("StkAcnt", m_strEntAccnt);

			json.put("StkType", m_bEntAcntType);

			PacketWriter.writeString(out, json.toString(), json.toString().length());
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public void unpackBody(DataInputStream in) {
		try {
			String result = sameUnPackBody(in);

			JSONObject json = new JSONObject(result);

			Iterator<String> iterator_JsonKey = json.keys();
			while (iterator_JsonKey.hasNext()) {
				String key = iterator_JsonKey.next();
				if (key != null && !"".equals(key)) {
					if (key.equals("EntNo")) {
						// EntNo is cast to String, so a value of another type throws, and the
						// catch below logs it.
						m_strEntSerial = (String) json.opt(key);
						continue;
					}
					if (key.equals("KeyDef")) {
						JSONArray dealArray = json.optJSONArray(key);
						for (int i = 0; i < dealArray.length(); i++) {
							JSONObject json2 = dealArray.optJSONObject(i);
							Iterator<String> iterator_JsonKey2 = json2.keys();
							while (iterator_JsonKey2.hasNext()) {
								String key2 = iterator_JsonKey2.next();
								if (key2 != null && !"".equals(key2)) {
									if (key2.equals("KAlias")) {
										// When KeyDef holds several objects with KAlias, the one
										// read last wins.
										keyAlias = json2.optString(key2);
										continue;
									}
									// KName and KSort are recognised but not stored.
									if (key2.equals("KName")) {
										continue;
									}
									if (key2.equals("KSort")) {
										continue;
									}
								}
							}
						}

					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a body that is not JSON, is only logged, and fields set
			// before it keep their values.
			ErrorLogger.logException(e);
		}
	}

	// rethrows a checked exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
