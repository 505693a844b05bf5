/*
 * Holds shared constants: function numbers, the Intent extra key that carries a WebView URL, and
 * the simple class name of the main activity.
 */
package com.jalvirex.android.common;

import com.jalvirex.android.ui.OpenMainActivity;

public class Constant {

    public static int FUNCTION_60050 = 60050;
    public static int FUNCTION_60051 = 60051;
    public static int FUNCTION_60052 = 60052;
    public static int FUNCTION_60053 = 60053;
    public static int FUNCTION_60054 = 60054;

    /**
     * webview 的url
     */
    public static String TARGET_URL = "url";


    public static String OPEN_MAIN_ACTIVITY = OpenMainActivity.class.getSimpleName();

}
