package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import java.util.List;

/**
 * The skip view of a video patch: besides the common skip view, the views that skip when tapped.
 */
public interface IBaseVideoPathSkipView extends IBaseSkipView {
    List<View> getSkipView();
}
