/*
 * Interface that declares no methods; OdsManager implements it.
 */
package com.ralbetec.android.productprivacy.base.ods;

public interface IOds {
}
