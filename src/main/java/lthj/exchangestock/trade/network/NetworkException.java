package lthj.exchangestock.trade.network;

/**
 * 设备没有可用网络。
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
