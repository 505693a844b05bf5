/*
 * Callback for a dialog click with the dialog and which-value.
 */
package lthj.exchangestock.trade.listener;

import android.app.Dialog;

public interface DialogClickListener {
    void onDialogClick(Dialog dialog, int which);
}
