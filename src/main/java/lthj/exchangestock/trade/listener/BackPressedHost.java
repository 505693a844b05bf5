/*
 * Lets back-press listeners be registered and removed on a host.
 */
package lthj.exchangestock.trade.listener;

public interface BackPressedHost {

    void addOnBackPressedListener(BackPressedListener l);

    void removeOnBackPressedListener(BackPressedListener l);
}
