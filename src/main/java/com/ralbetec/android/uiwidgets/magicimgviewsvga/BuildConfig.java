package com.ralbetec.android.uiwidgets.magicimgviewsvga;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
