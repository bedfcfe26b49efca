package com.ralbetec.android.protocolagent.implementation.download;

/**
 * 文件描述：下载状态
 */
public @interface DownloadState {
}
