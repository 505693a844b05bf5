/*
 * Asks whether one stock suits the client and reads back a six-entry result. The constructor keeps
 * the callback, weak context reference, stock and a needCheck flag, all exposed through getters
 * for use once the reply arrives. packBody sends the stock's code, encoded name, type code,
 * function id, entrust property and the account fields. unpackBody fills resultItems from the
 * reply.
 */
package lthj.exchangestock.trade.net.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.utils.ByteEncoder;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

public class StockSuitRequest extends BasePacket {
    private TraderEntrustSuitUtils.SuitCallback callback;
    private WeakReference<Context> contextRef;
    private TraderEntrustSuitUtils.SuitStock stock;
    /**
     * The initial true is always replaced by the constructor argument.
     */
    private boolean needCheck = true;
    private String[] resultItems = null;

    public StockSuitRequest(TraderEntrustSuitUtils.SuitCallback callback, WeakReference<Context> weakReference, TraderEntrustSuitUtils.SuitStock stock, boolean needCheck) {
        this.cmdType = 2915;
        this.callback = callback;
        this.contextRef = weakReference;
        this.stock = stock;
        this.needCheck = needCheck;
    }

    @Override
    public void packBody(DataOutputStream out) {
        try {
            JSONObject json = samePackBody();
            json.put("StkCode", this.stock.stockCode);
            String stockName = this.stock.stockName;
            if (TextUtils.isEmpty(stockName)) {
                stockName = "";
            } else {
                // The name is sent as its UTF-8 bytes passed through ByteEncoder.encode; a null or
                // empty name is sent as "".
                stockName = ByteEncoder.encode(stockName.getBytes("utf-8"));
            }
            json.put("StkName", stockName);
            json.put("StockType", this.stock.stockTypeCode);
            json.put("FuncId", this.stock.funcId);
            json.put("EntProp", this.stock.entProp);
            // The account fields come from the base packet as they stand, since no initAcntByStock
            // call precedes them here; null values are sent as empty strings.
            json.put("StkType", StringUtils.valueOrDefault(m_bEntAcntType, ""));
            json.put("StkAcnt", StringUtils.valueOrDefault(m_strEntAccnt, ""));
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
            // Each parsed reply gets a new six-entry array; index 3 holds the StkCode echoed in
            // the reply, and index 5 holds RiskSignsNo, the same key name that EntrustOrderRequest
            // sends.
            this.resultItems = new String[6];
            this.resultItems[0] = json.optString("RiskResult");
            this.resultItems[1] = json.optString("Tips");
            this.resultItems[2] = json.optString("Letters");
            this.resultItems[3] = json.optString("StkCode");
            this.resultItems[4] = json.optString("EligibleType");
            this.resultItems[5] = json.optString("RiskSignsNo");
        } catch (Exception e) {
            // A reply that fails to parse is only logged, and resultItems keeps its earlier value,
            // which is null if there was none.
            ErrorLogger.logException(e);
        }
    }

    public TraderEntrustSuitUtils.SuitCallback getCallback() {
        return this.callback;
    }

    /**
     * Returns the array itself, which is null until a reply has been parsed.
     */
    public String[] getResultItems() {
        return this.resultItems;
    }

    public boolean isNeedCheck() {
        return this.needCheck;
    }

    public WeakReference<Context> getContextRef() {
        return this.contextRef;
    }

    public TraderEntrustSuitUtils.SuitStock getStock() {
        return this.stock;
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
