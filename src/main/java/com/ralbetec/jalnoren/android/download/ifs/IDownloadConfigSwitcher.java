/*
 * Single query telling whether downloads may run over a cellular network.
 */
package com.ralbetec.jalnoren.android.download.ifs;

/**
 * @des 移动网络（4G）下载开关的配置
 */
public interface IDownloadConfigSwitcher {
    boolean canDownloadWithCellular();
}
