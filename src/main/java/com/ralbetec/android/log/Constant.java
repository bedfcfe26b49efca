package com.ralbetec.android.log;

/**
 * Declares no members.
 */
public class Constant {
}
