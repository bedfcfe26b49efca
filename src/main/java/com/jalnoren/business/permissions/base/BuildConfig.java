package com.jalnoren.business.permissions.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
