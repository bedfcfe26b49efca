package com.ralbetec.android.framework.vb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
