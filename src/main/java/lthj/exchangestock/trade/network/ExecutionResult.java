package lthj.exchangestock.trade.network;

/**
 * ProgressTask 的最终结果。
 */
public enum ExecutionResult {
    SUCCESSFUL, UNEXPECTED_FAILUR, CANCELED, TIME_UP
}
