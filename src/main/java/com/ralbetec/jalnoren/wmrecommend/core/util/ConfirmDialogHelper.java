/*
 * Asks the user to confirm before a download. The positive button routes through
 * ConfirmClickListener to the handler's onConfirm, and the negative button gets a
 * CancelClickListener built from the same handler. If building or showing the dialog throws,
 * onConfirm runs directly, so the download starts without asking.
 */
package com.ralbetec.jalnoren.wmrecommend.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRUIUtil;

/**
 * 确定对话框助手类
 */
public final class ConfirmDialogHelper {
    /**
     * 显示确定对话框，显示失败时直接按确认处理
     *
     * @param msg             提示信息
     * @param confirmCallback 监听
     */
    public static void showConfirmDialog(Context context, String msg, DownloadConfirmHandler confirmCallback) {
        try {
            Context _context = context;
            // The current activity is preferred as the dialog context; the given context is used
            // only when none is returned.
            if (WMRUIUtil.getCurrentActivity() != null) {
                _context = WMRUIUtil.getCurrentActivity();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(_context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            AlertDialog alertDialog = builder.create();
            alertDialog.setMessage(msg);

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new ConfirmClickListener(confirmCallback));

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CancelClickListener(confirmCallback));

            // With cancel disabled, back presses and outside touches do not close the dialog, so
            // one of the two buttons decides.
            alertDialog.setCancelable(false);

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            confirmCallback.onConfirm();
        }
    }
}
