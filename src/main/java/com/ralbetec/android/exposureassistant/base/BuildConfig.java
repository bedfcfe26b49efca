package com.ralbetec.android.exposureassistant.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
