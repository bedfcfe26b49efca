package com.jalnoren.business.busnetwork.interceptorhost;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
