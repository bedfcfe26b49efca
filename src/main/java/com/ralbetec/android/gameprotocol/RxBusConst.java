/*
 * An empty interface in the bus package that declares no constants or methods.
 */
package com.ralbetec.android.gameprotocol;

public interface RxBusConst {
}
