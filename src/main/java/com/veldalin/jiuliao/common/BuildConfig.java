package com.veldalin.jiuliao.common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.veldalin.jiuliao.common";
  public static final String BUILD_TYPE = "release";
  public static final String RONGYUN_APP_KEY_PRODUCT = "YOUR_RONGYUN_APP_KEY_PRODUCT";
  public static final String RONGYUN_APP_KEY_TEST = "YOUR_RONGYUN_APP_KEY_TEST";
  public static final String SERVICE_BASE_URL_PRODUCT = "https://api.example/";
  public static final String IMAGE_SERVER_URL = "https://images.example/";
  public static final Integer BUILD_NUMBER = 1;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
