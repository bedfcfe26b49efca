/*
 * Declares a single no-argument clear() operation with no result, for implementers to supply.
 */
package com.ralbetec.android.develop.ifs;

public interface IClearCache {
    void clear();
}
