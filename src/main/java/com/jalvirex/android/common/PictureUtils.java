package com.jalvirex.android.common;

/**
 * 照片工具，与 com.jalvirex.fxc.open.base.tools.PictureUtils 相同。
 */
public class PictureUtils extends com.jalvirex.fxc.open.base.tools.PictureUtils {
}
