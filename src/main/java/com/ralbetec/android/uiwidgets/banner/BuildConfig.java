package com.ralbetec.android.uiwidgets.banner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
