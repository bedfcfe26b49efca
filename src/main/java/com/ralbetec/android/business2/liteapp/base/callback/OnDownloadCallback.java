package com.ralbetec.android.business2.liteapp.base.callback;

/**
 * @Description 资产包下载对外提供的业务回调
 */
public interface OnDownloadCallback {
}
