package com.jalnoren.business.marketchannel.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
