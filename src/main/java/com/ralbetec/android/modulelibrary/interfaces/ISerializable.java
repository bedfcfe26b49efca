/*
 * Marker interface that declares no methods.
 */
package com.ralbetec.android.modulelibrary.interfaces;

public interface ISerializable {

}
