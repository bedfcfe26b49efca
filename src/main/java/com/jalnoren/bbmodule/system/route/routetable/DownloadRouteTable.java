/*
 * Exposes download management to the game layer. startMatchInterface maps three interface names to
 * handlers that read their parameters and call the download service of GameProtocolManager.
 * startDownload derives the task's MD5 from the chosen url, while the query keys on the url and
 * cancellation keys on the file path.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;
import com.ralbetec.jalnoren.network.encrypt.MD5;

/**
 * 描述: 下载管理
 */
public class DownloadRouteTable extends BBRouteTable {
    public DownloadRouteTable(String routePath) {
        super(routePath);
    }


    @Override
    protected void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        switch (request.interfaceName) {
            case "getDownloadInfoByUrl":
                getDownloadInfoByUrl();
                break;
            case "cancelByFilePath":
                cancelByFilePath();
                break;
            case "startDownload":
                startDownload();
                break;

        }
    }

    /**
     * 方法：startDownload
     * 描述：开始下载资源
     * 参数：url 下载地址(为空时使用 iconUrl)，filePath 保存路径
     * @返回：1
     */
    public void startDownload() {
        // url is preferred and iconUrl is the fallback. With url empty and iconUrl set to x.png,
        // the task downloads x.png and its MD5 is computed from x.png. Both empty is a parameter
        // error.
        String url = getStringParam("url");
        getStringParam("title");
        String filePath = getStringParam("filePath");
        String iconUrl= getStringParam("iconUrl");
        if(TextUtils.isEmpty(url) && TextUtils.isEmpty(iconUrl)){
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        if(TextUtils.isEmpty(url)){
            url = iconUrl;
        }
        String md5 = MD5.md5(url);
        GameProtocolManager.getInstance().getDownloadService().startDownload(url,filePath,md5,"");
        // Start returns the number 1 rather than the success marker.
        setResult(1);
    }


    /**
     * 方法：getDownloadInfoByUrl
     * 描述：查询资源的下载信息
     * 参数：url 资源下载的url address
     */
    public void getDownloadInfoByUrl() {
        // The url is passed on even when missing, and the service's string is returned unchanged.
        String url = getStringParam("url");
        String downloadInfoByUrl = GameProtocolManager.getInstance().getDownloadService().getDownloadInfoByUrl(url);
        setResult(downloadInfoByUrl);
    }


    /**
     * 方法：cancelByFilePath
     * 描述：通过文件路径 取消下载资源，deleteFile 决定是否删除文件
     * 参数：文件路径
     * 返回: 1
     */
    public void cancelByFilePath() {
        String filePath = getStringParam("filePath");
        // deleteFile defaults to false, so files are kept unless the caller asks for deletion.
        Boolean deleteFile = getBooleanParam("deleteFile", false);
        GameProtocolManager.getInstance().getDownloadService().cancelByFilePath(filePath, deleteFile);
        setResult(1);
    }

}
