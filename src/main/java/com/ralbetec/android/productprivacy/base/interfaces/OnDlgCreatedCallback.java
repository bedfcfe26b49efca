/*
 * Callback given the root view of a dialog once that dialog exists.
 */
package com.ralbetec.android.productprivacy.base.interfaces;

import android.view.View;

public interface OnDlgCreatedCallback {
    void onDialogCreated(View dialogRootView);
}
