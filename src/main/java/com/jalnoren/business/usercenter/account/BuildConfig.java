package com.jalnoren.business.usercenter.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
