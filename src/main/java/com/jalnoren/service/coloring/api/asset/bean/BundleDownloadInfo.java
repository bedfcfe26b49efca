/*
 * Mutable bean for one bundle's download state; its public fields are written and read directly,
 * with no checks.
 */
package com.jalnoren.service.coloring.api.asset.bean;

/**
 * Description：资源包下载状态信息
 */
public class BundleDownloadInfo {
    /**
     * 资源项主键
     */
    public String key;

    /**
     * 远程地址
     */
    public String url;

    /**
     * 已下载数量
     */
    public long downloadSize;

    /**
     * 总数量
     */
    public long totalSize;

    /**
     * 下载进度
     */
    public int progress;

    /**
     * 下载状态
     */
    @BundleState
    public int state;

    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * 资源包本地根目录
     */
    public String rootPath;

    /**
     * 当前资源项是否有效（状态既不是5也不是-1）
     */
    public boolean isActive() {
        // States 5 and -1 count as inactive and every other value counts as active, including the
        // default 0, so a freshly built bean reports true.
        return state != 5 && state != -1;
    }

    @Override
    public String toString() {
        // Prints every field for logging; a null string shows as 'null' inside the quotes.
        return "BundleDownloadInfo{" +
                "key='" + key + '\'' +
                ", url='" + url + '\'' +
                ", downloadSize=" + downloadSize +
                ", totalSize=" + totalSize +
                ", progress=" + progress +
                ", state=" + state +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", rootPath='" + rootPath + '\'' +
                '}';
    }
}
