package com.android.thinkive.framework.keyboard;

import android.widget.PopupWindow;

/**
 * 框架安全键盘的管理：键盘以弹窗显示，返回键时先收起。
 * 本项目中没有打开安全键盘的功能号，未弹出键盘时 isShowing 为 false。
 */
public class KeyboardManager {
    private static final KeyboardManager INSTANCE = new KeyboardManager();
    private PopupWindow mKeyboardWindow;

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return mKeyboardWindow != null && mKeyboardWindow.isShowing();
    }

    public void dismiss() {
        if (mKeyboardWindow != null) {
            mKeyboardWindow.dismiss();
            mKeyboardWindow = null;
        }
    }
}
