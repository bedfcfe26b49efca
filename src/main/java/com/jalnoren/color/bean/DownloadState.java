package com.jalnoren.color.bean;

/**
 *  下载状态
 */
public @interface DownloadState {
}
