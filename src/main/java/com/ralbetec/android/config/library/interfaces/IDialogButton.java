/*
 * Lets a dialog button take a click listener, which may be null.
 */
package com.ralbetec.android.config.library.interfaces;

import android.view.View;

import androidx.annotation.Nullable;

public interface IDialogButton {

    void setOnClick(@Nullable View.OnClickListener onClickListener);
}
