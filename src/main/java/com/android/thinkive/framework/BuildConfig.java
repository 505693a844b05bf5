package com.android.thinkive.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String APPLICATION_ID = "com.android.thinkive.framework";
  public static final String BUILD_TYPE = "release";
  public static final String FRAMWORK_ARCHIVESBASENAME = "jalvirex-framework";
  public static final String FRAMWORK_BUILD_TIME = "2018-12-24 11:07:56";
  public static final long FRAMWORK_BUILD_TIME_MILLIS = 1545620876394L;
  public static final String FRAMWORK_VERSION = "1.7.7-rc2";
  public static final int FRAMWORK_VERSION_CODE = 701;
  public static final boolean LOG_DEBUG = false;
}
