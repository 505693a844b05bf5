package lthj.exchangestock.trade.config;

import android.content.Context;
import android.content.Intent;

import lthj.exchangestock.common.AppGlobals;

/**
 * 交易模块调用宿主 App 的入口。行情由宿主提供：宿主注册处理 ACTION_QUOTATION 的页面，
 * 没有时 startActivity 抛出异常，由调用方提示。
 */
public class XctTrade {
    public static final String ACTION_QUOTATION = "lthj.exchangestock.action.QUOTATION";

    public static void openQuotation(String stockCode, String stockName, String stockType) {
        Context context = AppGlobals.getContext();
        Intent intent = new Intent(ACTION_QUOTATION);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("stockType", stockType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
