/*
 * Positive-button handler for the download confirm dialog: it calls onConfirm on the
 * DownloadConfirmHandler it was given, if any, and then dismisses the dialog whether or not a
 * handler was set.
 */
package com.ralbetec.jalnoren.wmrecommend.core.util;

import android.content.DialogInterface;

import com.ralbetec.jalnoren.wmrecommend.core.interfaces.ICommonDialogInterface;

/**
 * 点击确认按钮的监听器
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ICommonDialogInterface confirmCallback;

    public ConfirmClickListener(DownloadConfirmHandler confirmHandler) {
        confirmCallback = confirmHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
        dialog.dismiss();
    }
}
