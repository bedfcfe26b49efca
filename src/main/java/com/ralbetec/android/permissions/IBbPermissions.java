/*
 * A public interface that declares no methods; BbPermissions implements it.
 */
package com.ralbetec.android.permissions;

public interface IBbPermissions {
}
