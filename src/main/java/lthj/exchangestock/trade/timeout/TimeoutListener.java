/*
 * Callback that IdleTimer runs once its armed, shown timeout elapses.
 */
package lthj.exchangestock.trade.timeout;

public interface TimeoutListener {
    public void onTimeout();
}
