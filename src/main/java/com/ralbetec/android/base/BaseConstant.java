/*
 * Declares only an empty nested Persist interface, which Constant inherits.
 */
package com.ralbetec.android.base;

public class BaseConstant {

    public interface Persist {
    }
}
