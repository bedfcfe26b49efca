package com.ralbetec.jalnoren.analysis;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final Integer versionCode = 30300;
}
