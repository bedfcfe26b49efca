/*
 * Holds caller-supplied options that override values parsed from a protocol URL.
 */
package com.ralbetec.android.protocollibrary;

public class BBProtocolParamsExt {
    public String keySpecifyExitPage;
}
