/*
 * Empty subclass of BaseConstant, so it inherits the nested Persist interface.
 */
package com.ralbetec.android.base;

public class Constant extends BaseConstant {

}
