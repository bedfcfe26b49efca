/*
 * Builds a loading dialog that cannot be cancelled. It inflates the loading layout, starts the
 * image's frame animation and puts the given message in the text view. It then wraps the inner
 * layout in a Dialog with the BrowserProgressDialog style. The caller shows and dismisses it.
 */
package com.ralbetec.android.browser.interactive;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.android.browser.R;

/**
 * 创建加载中...提示框
 */

public class BrowserProgressDialog {

    public static Dialog createProgressDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.browser_loading_progress_dialog, null);// 得到加载view

        LinearLayout loadingDialogView = view.findViewById(R.id.browser_progress_dialog_view);
        ImageView loadingImageView = view.findViewById(R.id.browser_progress_img);
        TextView tipLoadingMsg = view.findViewById(R.id.browser_progress_textview);

        // The background is cast to AnimationDrawable; if it is missing or of another type, the
        // exception is printed and the dialog is still built without animation.
        try {
            ((AnimationDrawable) loadingImageView.getBackground()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tipLoadingMsg.setText(msg);

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.BrowserProgressDialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(loadingDialogView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }

}
