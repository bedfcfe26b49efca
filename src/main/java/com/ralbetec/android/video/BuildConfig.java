package com.ralbetec.android.video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
