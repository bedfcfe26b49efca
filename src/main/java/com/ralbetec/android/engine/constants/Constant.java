package com.ralbetec.android.engine.constants;

/**
 * 本模块常量类
 */
public class Constant {
}
