package com.jalnoren.business.busnetwork.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
