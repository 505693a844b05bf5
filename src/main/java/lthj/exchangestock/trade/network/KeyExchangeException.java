package lthj.exchangestock.trade.network;

/**
 * 与交易服务器的密钥交换没有成功。
 */
public class KeyExchangeException extends ServerException {
    public KeyExchangeException(String message) {
        super(message);
    }
}
