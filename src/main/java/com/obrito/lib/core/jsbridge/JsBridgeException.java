package com.obrito.lib.core.jsbridge;

/** JS 桥的调用或声明错误 */
public class JsBridgeException extends RuntimeException {
    public JsBridgeException(String message) {
        super(message);
    }
}
