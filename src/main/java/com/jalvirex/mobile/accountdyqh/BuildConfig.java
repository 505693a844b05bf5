package com.jalvirex.mobile.accountdyqh;

/**
 * 开户模块的构建信息。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
