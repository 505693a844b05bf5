/*
 * Implements WindowManager by forwarding each call to the manager it wraps. The exception is
 * addView and updateViewLayout, which first set FLAG_SECURE on window layout params. Windows added
 * through it thus have their content kept out of screenshots and non-secure displays.
 */
package lthj.exchangestock.common.dialog;

import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DialogWindowManager implements WindowManager {
    private final WindowManager delegate;

    public DialogWindowManager(WindowManager wm) {
        this.delegate = wm;
    }

    @Override
    public Display getDefaultDisplay() {
        return delegate.getDefaultDisplay();
    }

    @Override
    public void removeViewImmediate(View view) {
        delegate.removeViewImmediate(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        delegate.addView(view, addWindowFlags(params));
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        // The flag is set again on every layout update, so new params passed here cannot drop it.
        delegate.updateViewLayout(view, addWindowFlags(params));
    }

    @Override
    public void removeView(View view) {
        delegate.removeView(view);
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        delegate.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    public android.graphics.Region getCurrentImeTouchRegion() {
        return delegate.getCurrentImeTouchRegion();
    }

    /**
     * Changes the caller's params object in place and returns that same instance. Plain
     * ViewGroup.LayoutParams pass through unchanged, since only WindowManager.LayoutParams carry
     * window flags.
     */
    private ViewGroup.LayoutParams addWindowFlags(ViewGroup.LayoutParams params) {

        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) params;
              wmParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        }
        return params;
    }

}
