/*
 * Abstract class with no members; subclasses inherit nothing from it.
 */
package com.ralbetec.android.productprivacy.base.ods;

public abstract class OdsDataStore {
}
