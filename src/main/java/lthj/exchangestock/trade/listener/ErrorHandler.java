package lthj.exchangestock.trade.listener;

import lthj.exchangestock.trade.net.request.BasePacket;

/**
 * A request's outcome: an error message with its packet, or the result packet itself.
 */
public interface ErrorHandler {
    void handleError(String errorMessage, BasePacket head);

    void handleResult(BasePacket head);
}
