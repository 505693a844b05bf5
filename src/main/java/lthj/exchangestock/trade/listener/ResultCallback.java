/*
 * Callback taking an integer action code and an untyped result.
 */
package lthj.exchangestock.trade.listener;

public interface ResultCallback {
    void onResult(int action, Object result);
}
