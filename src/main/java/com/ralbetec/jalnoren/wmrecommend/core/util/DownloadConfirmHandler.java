/*
 * Carries what a confirmed download needs: the dialog callback, the app name, the context and the
 * bean. onConfirm first notifies the callback, then toasts the app name when it is not empty, then
 * calls AppDownloadUtil.startDownload. onCancel only forwards to the callback, and onDismiss does
 * nothing. The constructor accepts a DownloadDialogBusiness and keeps it as the
 * IDownloadDialogCallback interface.
 */
package com.ralbetec.jalnoren.wmrecommend.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRToastUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.wmrecommend.core.business.DownloadDialogBusiness;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.ICommonDialogInterface;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IDownloadDialogCallback;

/**
 * 下载确认类
 */
public final class DownloadConfirmHandler implements ICommonDialogInterface {
    public final IDownloadDialogCallback downloadCallback;
    public final String appName;
    public final Context context;
    public final SystemDownloadBean downloadBean;

    public DownloadConfirmHandler(DownloadDialogBusiness downloadCallback, String appName, Context context, SystemDownloadBean downloadBean) {
        this.downloadCallback = downloadCallback;
        this.appName = appName;
        this.context = context;
        this.downloadBean = downloadBean;
    }

    @Override
    public final void onCancel() {
        if (downloadCallback != null) {
            downloadCallback.onCancel();
        }
    }

    @Override
    public final void onConfirm() {
        if (downloadCallback != null) {
            downloadCallback.onConfirm();
        }

        if (!TextUtils.isEmpty(appName)) {
            WMRToastUtil.showToast(context, "开始下载 " + appName);
        }
        // Runs even without a callback. The bean is not validated here, so failures from a bad
        // bean are caught inside startDownload and shown as a failure toast.
        AppDownloadUtil.startDownload(context, downloadBean);
    }

    @Override
    public final void onDismiss() {

    }
}
