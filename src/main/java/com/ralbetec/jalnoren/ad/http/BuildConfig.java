package com.ralbetec.jalnoren.ad.http;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.ralbetec.jalnoren.ad.http";

  public static final String BUILD_TYPE = "release";

  public static final String build_time = "202609241558";

  public static final boolean MINIFY_ENABLED = false;

  public static final String SDK_VERSION = "1.0.0";

  public static final String SDK_VERSION_NAME = "2.4.15.0";

  public static final int SDK_VERSION_CODE = 2041500;
}
