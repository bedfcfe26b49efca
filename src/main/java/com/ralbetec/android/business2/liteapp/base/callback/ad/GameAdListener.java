/*
 * Ad listener type that declares no methods of its own.
 */
package com.ralbetec.android.business2.liteapp.base.callback.ad;

public interface GameAdListener {
}
