package com.ralbetec.android.uiwidgets.magicimgviewlottie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
