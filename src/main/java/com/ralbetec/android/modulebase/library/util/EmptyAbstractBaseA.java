package com.ralbetec.android.modulebase.library.util;

/**
 * 空的抽象具名类
 */
public abstract class EmptyAbstractBaseA {
}
