/*
 * Abstract base class that declares no fields or methods.
 */
package com.ralbetec.android.business2.liteapp.base.helper;

public abstract class AbstractHelper {

}
