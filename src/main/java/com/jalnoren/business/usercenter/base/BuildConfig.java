package com.jalnoren.business.usercenter.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
