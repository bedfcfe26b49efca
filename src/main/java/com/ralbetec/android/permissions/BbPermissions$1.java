/*
 * A package-private class that implements the empty OnGrantedInnerCallback interface and adds no
 * members.
 */
package com.ralbetec.android.permissions;

import com.ralbetec.android.permissions.callbacks.OnGrantedInnerCallback;

class BbPermissions$1 implements OnGrantedInnerCallback {
}
