package lthj.exchangestock.trade.network;

/**
 * 服务器给出的失败，消息即展示给用户的文字。
 */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
