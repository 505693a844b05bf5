package lthj.exchangestock.trade.listener;

import lthj.exchangestock.trade.net.request.BasePacket;

/**
 * Two forms of error handling: with an explicit error code, or with only the packet.
 */
public interface ErrorHandler {
    void handleError(String errorCode, BasePacket head);

    void handleError(BasePacket head);
}
