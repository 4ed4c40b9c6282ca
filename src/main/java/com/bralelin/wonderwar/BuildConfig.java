package com.bralelin.wonderwar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralelin.wonderwar";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.045";
  public static final int VERSION_CODE = 13302;
}
