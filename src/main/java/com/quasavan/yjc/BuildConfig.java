package com.quasavan.yjc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.quasavan.yjc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cargo_yjc";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.0.27";
  public static final String WEB_URL = "http://api.shop.example";
  public static final String API_URL = "http://api.shop.example";

    public static final String CHANNEL = "yaojicai";
}
