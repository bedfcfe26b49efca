package com.ralbetec.jalnoren.packmanager.fileinfo;

import com.ralbetec.jalnoren.packmanager.data.CommonResult;

/**
 * Where a pack's download source comes from: the local file records or the pack server.
 */
public interface IDownloadFileFactory {
    CommonResult<PackDownloadFileInfo> getDownloadSourceInfo(String packName, String packId, int language, int versionCode);
}
