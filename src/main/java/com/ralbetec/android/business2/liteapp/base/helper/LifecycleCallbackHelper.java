/*
 * Deprecated class that declares no fields or methods.
 */
package com.ralbetec.android.business2.liteapp.base.helper;

@Deprecated
public class LifecycleCallbackHelper {


}
