package com.android.thinkive.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 时间 */
public class TimeUtils {
    public static String getNowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
