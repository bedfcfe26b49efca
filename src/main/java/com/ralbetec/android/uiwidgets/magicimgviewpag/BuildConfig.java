package com.ralbetec.android.uiwidgets.magicimgviewpag;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
