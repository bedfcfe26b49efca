package com.ralbetec.android.business2.liteapp.base.callback;

/**
 * 轻应用打开的回调
 */
public interface OnOpenCallback {
    /**
     * 轻应用开始打开
     */
    void onOpenStatus(int status);

    /**
     * 轻应用打开的进度回调
     * @param downloadProgress 下载完成的度
     */
    void onOpenProgress(int downloadProgress, Object onDownloadListener);

    /**
     * 轻应用打开异常或失败的回调
     * @param errorCode  错误码
     * @param reason 错误原因，ps：不要把异常栈放到这里
     */
    void onOpenFailed(int errorCode, String reason);

    /**
     * 轻应用打开成功的回调
     */
    void onOpenSuccess(int status,String url, String gameBeanWrapper);
}
