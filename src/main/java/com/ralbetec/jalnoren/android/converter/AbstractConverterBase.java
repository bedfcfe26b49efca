/*
 * Empty abstract base type; it declares no members or behavior.
 */
package com.ralbetec.jalnoren.android.converter;

public abstract class AbstractConverterBase {}
