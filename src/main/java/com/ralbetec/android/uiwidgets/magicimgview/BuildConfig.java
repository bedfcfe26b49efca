package com.ralbetec.android.uiwidgets.magicimgview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
