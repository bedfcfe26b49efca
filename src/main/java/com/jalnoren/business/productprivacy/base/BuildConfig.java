package com.jalnoren.business.productprivacy.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
