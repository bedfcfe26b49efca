/*
 * Fetches download details for a pack from the server through the Retrofit service from
 * PackApiManager and turns them into a PackDownloadFileInfo. Every outcome, including an empty
 * packId, HTTP errors, server-reported failures, missing payloads and thrown exceptions, comes
 * back as a CommonResult instead of being thrown.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackDomainProvider;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.net.PackApiManager;
import com.ralbetec.jalnoren.packmanager.net.data.PackDownloadFileNetInfo;
import com.ralbetec.jalnoren.packmanager.net.data.PackDownloadFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackServerResult;

import retrofit2.Response;

public class NetDownloadFileFactory implements IDownloadFileFactory {
    public static NetDownloadFileFactory INSTANCE=new NetDownloadFileFactory();


    public static NetDownloadFileFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CommonResult<PackDownloadFileInfo> getDownloadSourceInfo(String packName,
                                                                    final String packId, final int language, final int versionCode) {
        // An empty or null packId fails before any request is built.
        if (TextUtils.isEmpty(packId)) {
            return new CommonResult<PackDownloadFileInfo>(false, "packId 不能为空");
        }

        try {
            PackServerResult<PackDownloadFileNetInfoItem> result;
            // execute() runs the request synchronously on the calling thread. The timeout is sent
            // only when CustomConfig has auto update on, otherwise "0" goes in its place; the size
            // limit is sent as a string.
            Response<PackServerResult<PackDownloadFileNetInfoItem>> response = PackApiManager.getApiService()
                    .getDownloadUrl(PackDomainProvider.getInstance().getDomainProvider().getPrimaryDomain(), packId, "x2", language,
                            versionCode,
                            CustomConfig.getInstance().getMaxSize() + "",
                            CustomConfig.getInstance().isAutoUpdate() ? CustomConfig.getInstance().getTimeout() + "" : "0",
                            "0"
                    ).execute();
            if (response == null) {
                return new CommonResult<PackDownloadFileInfo>(false, "获取到的response为空");
            }

            result = response.body();
            // Success needs all three: a 2xx HTTP status, a parsed body and the body's own success
            // flag, so a 2xx reply whose body reports failure takes the else branch.
            if (response.isSuccessful() && result != null && result.isSuccess()) {
                PackDownloadFileNetInfoItem packDownloadItem = result.data;
                if (packDownloadItem == null) {
                    return new CommonResult<PackDownloadFileInfo>(false, "获取到的数据为空");
                }

                // Both the data wrapper and its nested file info must be present; either being
                // null gives the same failure message.
                PackDownloadFileNetInfo downloadFileNetInfo = packDownloadItem.fileDataInfo;
                if (downloadFileNetInfo == null) {
                    return new CommonResult<PackDownloadFileInfo>(false, "获取到的数据为空");
                }

                PackDownloadFileInfo downloadFileInfo = downloadFileNetInfo.toDownloadSourceInfo(packName);
                return new CommonResult<PackDownloadFileInfo>(downloadFileInfo);
            } else {
                // The server's resultMessage is preferred; the HTTP status message is used only
                // when no body was parsed.
                return new CommonResult<PackDownloadFileInfo>(false, result != null ? result.resultMessage : response.message());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return new CommonResult<PackDownloadFileInfo>(false, exception.getMessage());
        }
    }

}
