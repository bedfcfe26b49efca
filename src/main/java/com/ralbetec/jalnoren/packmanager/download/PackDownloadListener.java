package com.ralbetec.jalnoren.packmanager.download;

/**
 * 资源包下载监听
 */
public interface PackDownloadListener {
}
