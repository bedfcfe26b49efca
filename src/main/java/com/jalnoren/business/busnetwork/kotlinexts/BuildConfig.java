package com.jalnoren.business.busnetwork.kotlinexts;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
