package lthj.exchangestock.trade.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 交易模块的后台线程：数据库写入等不在主线程做的工作。
 */
public class TradeHelper {
    private final Executor executor = Executors.newSingleThreadExecutor();

    public Executor getExecutor() {
        return executor;
    }
}
