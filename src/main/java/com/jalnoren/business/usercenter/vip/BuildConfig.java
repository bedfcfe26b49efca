package com.jalnoren.business.usercenter.vip;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
