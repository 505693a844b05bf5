package com.example.gujb_mobile.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Toasts;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private static final String RECHARGE = "WXPay/getRechargeData.html";
    private static final String ORDER = "WXPay/unifiedorder.html";
    private static final String TIERS = "{\"state\":\"100000\",\"data\":{\"balance\":\"25\",\"totalFee\":\"30\",\"discountList\":["
            + "{\"RID\":\"r12\",\"TOTAL_FEE\":\"12\",\"GJBBEAN\":\"12\",\"DISCOUNT\":\"10\"},"
            + "{\"RID\":\"r18\",\"TOTAL_FEE\":\"18\",\"GJBBEAN\":\"20\",\"DISCOUNT\":\"9\"},"
            + "{\"RID\":\"r40\",\"TOTAL_FEE\":\"40\",\"GJBBEAN\":\"50\",\"DISCOUNT\":\"8\"}]}}";

    /** what the activity hands to the WeChat API */
    private final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-1").commit();
    }

    /** opened from the wallet's 充值, tiers loaded; the WeChat API records sendReq */
    private WXPayEntryActivity open(String tiers) {
        WebServer.reply(RECHARGE, tiers);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        Await.until(() -> WebServer.requests(RECHARGE).size() > 0 && !text(activity, R.id.tv_wallet_recharge_czje).equals("0"));
        activity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        return activity;
    }

    private static String text(WXPayEntryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tierCreatesOrderAndHandsPayReqToWeChat() {
        WXPayEntryActivity activity = open(TIERS);
        assertEquals("12元\n12股金豆", text(activity, R.id.tv_wallet_recharge_price12));
        assertEquals("40元\n50股金豆", text(activity, R.id.tv_wallet_recharge_price40));
        assertEquals("25", text(activity, R.id.tv_wallet_recharge_dqje));
        assertEquals("S-1", WebServer.lastFields(RECHARGE).get("jsessionid"));

        WebServer.reply(ORDER, "{\"state\":\"100000\",\"data\":{\"result_code\":\"SUCCESS\",\"appid\":\"wxa\","
                + "\"partnerid\":\"p7\",\"prepayid\":\"pp9\",\"noncestr\":\"n3\",\"timestamp\":1600000000,\"sign\":\"s5\"}}");
        activity.findViewById(R.id.tv_wallet_recharge_price18).performClick();
        activity.findViewById(R.id.tv_wallet_recharge_add).performClick();
        Await.until(() -> !sent.isEmpty());

        Map<String, String> order = WebServer.lastFields(ORDER);
        assertEquals("r18", order.get("rid"));
        assertEquals("APP", order.get("trade_type"));
        assertEquals("S-1", order.get("jsessionid"));
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wxa", req.appId);
        assertEquals("p7", req.partnerId);
        assertEquals("pp9", req.prepayId);
        assertEquals("n3", req.nonceStr);
        assertEquals("1600000000", req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("s5", req.sign);
    }

    @Test
    public void payResultsShowTheirOutcome() {
        WXPayEntryActivity activity = open(TIERS);
        activity.findViewById(R.id.tv_wallet_recharge_price18).performClick();

        activity.onResp(payResp(-1));
        assertEquals("支付失败", Toasts.latest());
        activity.onResp(payResp(-2));
        assertEquals("用户取消", Toasts.latest());
        assertEquals("30", text(activity, R.id.tv_wallet_recharge_czje));
        activity.onResp(payResp(0));
        assertEquals("48", text(activity, R.id.tv_wallet_recharge_czje));
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void refusedOrderIsNotPaid() {
        WXPayEntryActivity activity = open(TIERS);
        WebServer.reply(ORDER, "{\"state\":\"100000\",\"data\":{\"result_code\":\"FAIL\"}}");
        activity.findViewById(R.id.tv_wallet_recharge_add).performClick();
        Await.until(() -> "下单失败".equals(Toasts.latest()));

        assertEquals("r12", WebServer.lastFields(ORDER).get("rid"));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void fewerThanThreeTiersSendNoOrder() {
        WXPayEntryActivity activity = open("{\"state\":\"100000\",\"data\":{\"balance\":\"0\",\"totalFee\":\"5\",\"discountList\":["
                + "{\"RID\":\"r12\",\"TOTAL_FEE\":\"12\",\"GJBBEAN\":\"12\",\"DISCOUNT\":\"10\"}]}}");
        activity.findViewById(R.id.tv_wallet_recharge_price12).performClick();
        activity.findViewById(R.id.tv_wallet_recharge_add).performClick();

        assertEquals("折扣码获取失败，请重新获取", Toasts.latest());
        assertNull(WebServer.lastFields(ORDER));
    }
}
