/*
 * Empty interface; it declares no methods, so implementing it only adds a type.
 */
package com.jalnoren.service.coloring.api.base;

public interface OnActivityResultListener {
}
