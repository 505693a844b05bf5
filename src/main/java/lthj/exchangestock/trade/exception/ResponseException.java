package lthj.exchangestock.trade.exception;

import java.io.IOException;

/**
 * 交易连接拿不到应答流。
 */
public class ResponseException extends IOException {
    public ResponseException(String message) {
        super(message);
    }
}
