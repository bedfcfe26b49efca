package com.ralbetec.jalnoren.android.download.policy;

/**
 * @des 视频下载的策略
 */
public class VideoDownloadPolicyWrapper implements IDownloadPolicyWrapper {

}
