/*
 * Declares an empty marker interface with no methods, extended by IVideoCoreControl.
 */
package com.ralbetec.android.video.interfaces;

public interface IChangeListener {
}
