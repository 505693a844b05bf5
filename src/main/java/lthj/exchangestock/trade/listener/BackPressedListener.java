/*
 * Callback for a back press, returning a boolean result.
 */
package lthj.exchangestock.trade.listener;

public interface BackPressedListener {
    boolean onBackPressed();
}
