/*
 * Generic marker interface declaring no methods.
 */
package com.ralbetec.android.modulelibrary.interfaces;

public interface IResultListener<T> {

}
