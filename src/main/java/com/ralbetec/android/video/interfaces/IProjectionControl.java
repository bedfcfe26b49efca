/*
 * Declares an empty interface with no methods to implement.
 */
package com.ralbetec.android.video.interfaces;

public interface IProjectionControl {
}
