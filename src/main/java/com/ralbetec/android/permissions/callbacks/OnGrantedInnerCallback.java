/*
 * A public interface with no methods; BbPermissions$1 is its implementing class.
 */
package com.ralbetec.android.permissions.callbacks;

public interface OnGrantedInnerCallback {
}
