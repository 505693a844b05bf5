/*
 * Requests the client's suitability check state. packBody sends only the common JSON body, and
 * unpackBody fills five check flags and thirteen InvestKind values. The caller object, callback,
 * weak context and stock are stored only to be handed back by getters after the reply.
 */
package lthj.exchangestock.trade.net.request;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

public class SuitCheckRequest extends BasePacket {
	private Object client;
	private TraderEntrustSuitUtils.SuitCallback callback;
	private WeakReference<Context> contextRef;
	private TraderEntrustSuitUtils.SuitStock stock;

	private String[] checkItems = null;
	private String[] investKindValues = null;

	public SuitCheckRequest(Object client, TraderEntrustSuitUtils.SuitCallback callback,
							WeakReference<Context> context, TraderEntrustSuitUtils.SuitStock stock) {
		this.cmdType = 0x71D;

		this.client = client;
		this.callback = callback;
		this.contextRef = context;

		this.stock = stock;
	}

	@Override
	public void packBody(DataOutputStream out) {
		try {
			// The body is the common JSON alone, written as raw bytes with no extra fields.
			out.write(samePackBody().toString().getBytes());
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public void unpackBody(DataInputStream in) {
		try {
			String result = sameUnPackBody(in);
			JSONObject json = new JSONObject(result);

			// Both arrays are replaced on each parsed reply; entries 0 to 4 of checkItems hold
			// IsNeedCheck, IsRiskPassed, IsAdditional, IsCompletion and IsProFlag in that order.
			checkItems = new String[5];
			investKindValues = new String[13];

			/* kind check */
			checkItems[0] = json.optString("IsNeedCheck");
			checkItems[1] = json.optString("IsRiskPassed");
			checkItems[2] = json.optString("IsAdditional");
			checkItems[3] = json.optString("IsCompletion");
			checkItems[4] = json.optString("IsProFlag");

			/* investKind */
			String[] needArr = { "Name", "Mobile", "Address", "ZipCode",
					"Education", "Job", "Post", "Company", "YearlyIncome",
					"Controler", "Owner", "CreditRecord", "Receiving" };
			// needArr and investKindValues both have 13 entries, so result index i holds the value
			// of needArr[i], such as Mobile at 1 and YearlyIncome at 8; a key missing from
			// InvestKind gives "".
			json = json.getJSONObject("InvestKind");
			for (int i = 0, len = needArr.length; i < len; i++) {
				investKindValues[i] = json.optString(needArr[i]);
			}
		} catch (Exception e) {
			// If InvestKind is absent, the exception comes after checkItems is filled, leaving
			// every entry of investKindValues null; it is only logged.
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
	 * Returns the array itself, which is null until a reply has been parsed.
	 */
	public String[] getCheckItems() {
		return checkItems;
	}

	public String[] getInvestKindValues() {
		return investKindValues;
	}

	public WeakReference<Context> getContextRef() {
		return contextRef;
	}

	public TraderEntrustSuitUtils.SuitStock getStock() {
		return stock;
	}

	// rethrows a checked exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
