/*
 * Interface that declares no methods, so implementers need no members.
 */
package com.ralbetec.android.productprivacy.base.interfaces;

public interface OnDlgClickCancelListener {
}
