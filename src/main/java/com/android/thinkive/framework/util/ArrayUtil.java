package com.android.thinkive.framework.util;

import java.util.Arrays;

/** 数组工具 */
public class ArrayUtil {
    /** 从 start 起截取 length 个字节 */
    public static byte[] cutArray(byte[] src, int start, int length) {
        return Arrays.copyOfRange(src, start, start + length);
    }
}
