/*
 * Builds the JSON body of a suitability request (command 1819) and reads a serial number back from
 * the reply. The body carries the stock's code, entrust type, function id, entrust property, the
 * risk-assessment result and signature, and the stock account only when one is known. The
 * constructor keeps the callback, a weak Context reference and the order identifiers so that the
 * code handling the response can read them through the getters. Failures while packing escape
 * unchecked, while failures while unpacking are only logged.
 */
package lthj.exchangestock.trade.net.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

import org.json.JSONObject;

public class EntrustSuitRequest extends BasePacket {
    private Object owner;
    private TraderEntrustSuitUtils.SuitCallback suitType;
    /**
     * Held weakly, so callers of getContext must check get() for null once the Context has been
     * collected.
     */
    private WeakReference<Context> contextRef;

    private TraderEntrustSuitUtils.SuitStock stock;
    private String accountNo;
    private String orderNo;
    private String clientNo;
    private String riskResult;
    private String riskSignsNo;

    private String serialNo;

    /**
     * The constructor always overwrites this default, so passing null leaves it null rather than
     * "0".
     */
    private String suitFlag = "0";

    public EntrustSuitRequest(Object owner, TraderEntrustSuitUtils.SuitCallback suitCallback, WeakReference<Context> context,
                              TraderEntrustSuitUtils.SuitStock stock, String accountNo, String orderNo, String clientNo, String riskResult, String suitFlag, String riskSignsNo) {
        cmdType = 1819;
        this.owner = owner;
        this.suitType = suitCallback;
        this.contextRef = context;

        this.stock = stock;
        this.accountNo = accountNo;
        this.orderNo = orderNo;
        this.clientNo = clientNo;
        this.riskResult = riskResult;
        this.suitFlag = suitFlag;
        this.riskSignsNo = riskSignsNo;
    }

    @Override
    public void packBody(DataOutputStream out) {
        try {
            // A missing account triggers a lookup by code and type; the second emptiness check
            // below decides again, so the account fields stay out of the body if it is still
            // empty.
            if (TextUtils.isEmpty(stock.stockAccount)) {
                initAcntByStock(stock.stockCode, stock.stockType);
            }
            // Starts from the shared fields that samePackBody supplies and adds the suitability
            // fields on top of them.
            JSONObject jsonSet = samePackBody();
            jsonSet.put("StkCode", stock.stockCode);
            jsonSet.put("StockType", stock.entrustStockType);
            // Always sent as an empty string.
            jsonSet.put("Infos", "");
            jsonSet.put("FuncId", stock.funcId);
            jsonSet.put("EntProp", stock.entProp);

            // 风险测评结果
            jsonSet.put("RiskResult", riskResult);
            //风险测评签名
            jsonSet.put("RiskSignsNo", riskSignsNo);

            if (!TextUtils.isEmpty(stock.stockAccount)) {
                jsonSet.put("StkAcnt", stock.stockAccount);
                jsonSet.put("StkType", stock.acntType);
            }

            // Written as raw bytes in the platform default charset, which is UTF-8 on Android,
            // with no length prefix.
            out.write(jsonSet.toString().getBytes());
        } catch (Throwable e) {
            // Lets a checked JSONException leave packBody without a throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream in) {
        try {
            String jsonValue = sameUnPackBody(in);
            JSONObject object = new JSONObject(jsonValue);
            // optString yields "" when the key is absent; if parsing throws, serialNo stays null.
            serialNo = object.optString("SerialNo");
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public TraderEntrustSuitUtils.SuitCallback getSuitType() {
        return suitType;
    }

    public WeakReference<Context> getContext() {
        return contextRef;
    }

    public String getSerialNo() {
        return serialNo;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public String getClientNo() {
        return clientNo;
    }

    public String getSuitFlag() {
        return suitFlag;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast do nothing at run time; the RuntimeException return type lets
        // callers write throw sneakyThrow(e) so the compiler sees that path end.
        throw (T) thrown;
    }
}
