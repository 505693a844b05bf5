package lthj.exchangestock.trade.network;

/**
 * 交易应答表示失败（结果码非 0 或应答无法解开），消息为服务器或模块给出的提示。
 */
public class TradeException extends ServerException {
    public TradeException(String message) {
        super(message);
    }
}
