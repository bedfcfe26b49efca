// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), served only by
// JCenter; the served 2.x kernel moved to other packages.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown above the content while it is pulled down; it hears every state change. */
public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
