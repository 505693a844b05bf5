/*
 * UI surface that TradeResultHandler drives, also acting as timeout listener and error handler,
 * with an IdleTimer exposed.
 */
package lthj.exchangestock.trade.activity;

import android.app.Activity;

import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.timeout.IdleTimer;
import lthj.exchangestock.trade.timeout.TimeoutListener;

public interface TradeView extends TimeoutListener, ErrorHandler {

    void showMessage(String msg);

    void hideProgress();

    IdleTimer getErrorHandler();

    void dismissDialog();

    public Activity getActivity();
}
