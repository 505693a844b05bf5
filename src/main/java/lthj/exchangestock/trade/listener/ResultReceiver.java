/*
 * Receiver taking an integer request id and an untyped data object.
 */
package lthj.exchangestock.trade.listener;

public interface ResultReceiver {
    void onResult(int requstId, Object data);
}
