/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralbetec.android.protocollibrary;

public class ProtocolVersion {
}
