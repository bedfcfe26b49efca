package com.ralbetec.jalnoren.ad.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean DEMO_MODE = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ralbetec.jalnoren.ad.core";
  public static final String BUILD_TYPE = "release";
  public static final String build_time = "2026-09-24 15:58:07";
  public static final String git_commit = "cff07734b5553b7e020050b5c95e238f762b28c0";
  public static final String last_update_time = "'2026-09-24_15:57'";
  public static final String git_branch = "develop-2.4.15.0";
  public static final boolean MINIFY_ENABLED = Boolean.parseBoolean("false");
  public static final int SDK_VERSION_CODE = 2041500;
  public static final String SDK_VERSION_NAME = "2.4.15.0";
  public static final String SDK_VERSION = "1.0.0";
  // Fields from build type: release
  public static final boolean is_release = true;
}
