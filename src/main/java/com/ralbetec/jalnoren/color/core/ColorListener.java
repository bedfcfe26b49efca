/*
 * Listener interface that declares no methods, so implementing it adds no obligations.
 */
package com.ralbetec.jalnoren.color.core;

public interface ColorListener {

}
