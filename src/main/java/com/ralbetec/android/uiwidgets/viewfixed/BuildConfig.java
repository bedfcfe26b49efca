package com.ralbetec.android.uiwidgets.viewfixed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
