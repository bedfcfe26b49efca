/*
 * A marker type that adds nothing to the projection control contract.
 */
package com.ralbetec.android.video.manager.wrapper.projection;

import com.ralbetec.android.video.interfaces.IProjectionControl;

public interface IProjectionWrapper extends IProjectionControl {
}
