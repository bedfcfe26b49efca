/*
 * Routes app-related requests. The base class first stores the request, then the interface name
 * picks a handler. Each handler reads its parameters, calls the route interface from
 * GameProtocolManager, and writes either the outcome or a parameter error back onto the request.
 * An unmatched name sets no result here.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

import java.util.List;

/**
 * Description:APK相关跳转方法
 */
public class APKRouteTable extends BBRouteTable {

    public APKRouteTable(String classify) {
        super(classify);
    }

    @Override
    public void startMatchInterface(BBRouteRequest bbRouteRequest) {
        // This must run first because it stores the request that getArrayParam, getStringParam and
        // setResult all read.
        super.startMatchInterface(bbRouteRequest);
        switch (bbRouteRequest.interfaceName) {
            case "isAppInstalled":
                isAppInstalled();
                break;
            case "openApp":
                openApp();
                break;
        }
    }

    /**
     * 是否有安装
     * <p>
     * data->appKeys
     */
    private void isAppInstalled() {
        // getArrayParam returns an empty list, not null, when the key is missing or is not an
        // array, so the size check is what actually rejects bad input.
        List<String> appKeys = getArrayParam("appKeys");
        if (appKeys == null || appKeys.size() == 0) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // The value returned by checkAppsInstalled goes to whichever setResult overload matches
        // its type.
        setResult(GameProtocolManager.getInstance().getiRouteInterface().checkAppsInstalled(appKeys));
    }

    /**
     * 打开应用
     * <p>
     * data->appKey appKey包名
     */
    private void openApp() {
        // 来源
        String src = getParamSrcString();
        // 包名
        String appKey = getStringParam("appKey");
        // Both the source and the package name are required, and the empty-string default counts
        // as missing.
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        GameProtocolManager.getInstance().getiRouteInterface().openApp(appKey);
        // Success is reported right after the openApp call, without checking any outcome from it.
        setResult(BBRouteConstant.getRequestSuccess());
    }

}
