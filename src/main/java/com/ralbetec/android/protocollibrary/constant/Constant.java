/*
 * Declares an empty class holding an empty nested Action interface.
 */
package com.ralbetec.android.protocollibrary.constant;

/**
 * 常量
 *
 */
public class Constant {

    public static interface Action{

    }

}
