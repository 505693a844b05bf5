/*
 * Checks one stock against the client's risk profile. The constructor stores the stock along with
 * a caller object, callback, weak context reference and entrust tag, and the class only hands
 * these back through getters. packBody sends the stock code, encoded name, type code and, when
 * known, the account type. unpackBody fills a seven-entry result array from the reply and a
 * four-entry info array from its Resultmsg object.
 */
package lthj.exchangestock.trade.net.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.utils.ByteEncoder;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

public class RiskCheckRequest extends BasePacket {
	private Object client;
	private TraderEntrustSuitUtils.SuitCallback callback;
	private WeakReference<Context> contextRef;
	private TraderEntrustSuitUtils.SuitStock stock;

	private String[] resultItems = null;
	private String[] infoItems = null;

	private String entrustTag;

	public RiskCheckRequest(Object client, TraderEntrustSuitUtils.SuitCallback callback,
							WeakReference<Context> context, TraderEntrustSuitUtils.SuitStock stock, String entrustTag) {
		this.cmdType = 0x71E;

		this.client = client;
		this.callback = callback;
		this.contextRef = context;

		this.stock = stock;

		this.entrustTag = entrustTag;
	}

	@Override
	public void packBody(DataOutputStream out) {
		try {
			// initAcntByStock runs only when the stock has no account type; StkAcnt and StkType
			// are added below only if stock.acntType is non-empty at that later check.
			if (TextUtils.isEmpty(stock.acntType)) {
				initAcntByStock(stock.stockCode, stock.stockType);
			}

			JSONObject json = samePackBody();
			// stock info
			json.put("StkCode", stock.stockCode);
			String stockName = stock.stockName;
			if (TextUtils.isEmpty(stockName)) {
				stockName = "";
			} else {
				// The name is sent as its UTF-8 bytes passed through ByteEncoder.encode; a null or
				// empty name is sent as "".
				stockName = ByteEncoder.encode(stockName.getBytes("utf-8"));
			}
			json.put("StkName", stockName);
			json.put("StockType", stock.stockTypeCode);

			if (!TextUtils.isEmpty(stock.acntType)) {
				// StkAcnt is sent empty, and the account type goes in StkType alone.
				json.put("StkAcnt", "");
				json.put("StkType", stock.acntType);
			}

			// The JSON goes out as the raw bytes of String.getBytes, not through
			// PacketWriter.writeString.
			out.write(json.toString().getBytes());

		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public void unpackBody(DataInputStream in) {
		try {
			String result = sameUnPackBody(in);
			JSONObject json = new JSONObject(result);

			// Both arrays are replaced on each parsed reply; if parsing fails before this point,
			// the earlier arrays are kept.
			resultItems = new String[7];
			infoItems = new String[4];

			resultItems[0] = json.optString("RiskResult");
			resultItems[1] = json.optString("Tips");
			resultItems[2] = json.optString("Letters");
			resultItems[3] = json.optString("IsGains");
			resultItems[4] = json.optString("IsHighRisk");
			resultItems[5] = json.optString("IsHighRiskTips");
			resultItems[6] = json.optString("MatcheTracks");

			// The fourth info key depends on IsGains: "0" reads MinGains, and any other value,
			// including a missing key, reads MaxDeficit.
			String[] infoArr = {
					"RiskLevel",
					"InvestKind",
					"TimeLimit",
					"0".equals(resultItems[3]) ? "MinGains" : "MaxDeficit"};
			// If Resultmsg is absent, this throws after resultItems is filled, leaving every entry
			// of infoItems null; the exception is only logged.
			json = json.getJSONObject("Resultmsg");
			for (int i = 0, len = infoArr.length; i < len; i++) {
				infoItems[i] = json.optString(infoArr[i]);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	public Object getClient() {
		return client;
	}

	public TraderEntrustSuitUtils.SuitCallback getCallback() {
		return callback;
	}

	/**
	 * Returns the array itself, which is null until unpackBody has created it.
	 */
	public String[] getResultItems() {
		return resultItems;
	}

	public String[] getInfoItems() {
		return infoItems;
	}

	public WeakReference<Context> getContextRef() {
		return contextRef;
	}

	public TraderEntrustSuitUtils.SuitStock getStock() {
		return stock;
	}

	public String getEntrustTag() {
		return entrustTag;
	}

	// rethrows a checked exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
