package com.ralbetec.jalnoren.android.download.policy;

/**
 * @des 下载策略的公共接口
 */
public interface IDownloadPolicyWrapper {
}
