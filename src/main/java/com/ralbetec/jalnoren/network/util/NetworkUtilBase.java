/*
 * An empty abstract class that declares no fields or methods of its own.
 */
package com.ralbetec.jalnoren.network.util;

public abstract class NetworkUtilBase {
}
