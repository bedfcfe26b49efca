/*
 * Routes utility requests from a game, keyed by interface name, to the shared protocol services.
 * It covers toasts, memory and storage queries, notch queries, network type, vibration and image
 * scaling. startMatchInterface lets the base class handle the request first and then picks one
 * handler by name. Each handler reads its own parameters and records a single result through the
 * inherited setResult helpers. The handlers keep no state of their own, so the only order they
 * rely on is the base call before dispatch.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

/**
 * 工具相关的接口，如显示toast，震动等
 */
public class UtilRouteTable extends BBRouteTable {

    /**
     * The name goes straight to the base class; this class stores nothing else.
     */
    public UtilRouteTable(String interfaceFromGameName) {
        super(interfaceFromGameName);
    }

    /**
     * 显示Toast
     */
    private void showToast() {
        // A missing or empty toastStr is not rejected; it reaches the service as read, and success
        // is reported either way.
        String toastStr = getStringParam("toastStr");
        GameProtocolManager.getInstance().getUtilRouteService().showToast(toastStr);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取是否支持bundle方式跳转，true则支持   false 不支持
     */
    private void supportBundle() {
        // Always reports false without asking any service.
        setResult(false);
    }

    /**
     * 获取可用内存空间
     */
    private void getAvailMemory() {
        setResult(GameProtocolManager.getInstance().getUtilRouteService().getAvailMemory());
    }

    /**
     * 获取总共内存空间
     */
    private void getTotalMemory() {
        setResult(GameProtocolManager.getInstance().getUtilRouteService().getTotalMemory());
    }

    /**
     * 记录当前游戏状态
     */
    public void setGameState() {
        // Both values default to an empty string and are only logged, never forwarded to a
        // service, so this always reports success.
        String state = getStringParam("state", "");
        String customInfo = getStringParam("customInfo", "");
        L.infoFormat("===route=== setGameState", state + "   " + customInfo);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 异形屏相关，获取当前设备是否包含异形屏
     */
    private void hasNotch() {
        setResult(GameProtocolManager.getInstance().getUtilRouteService().hasNotch());
    }

    /**
     * 异形屏相关，获取刘海屏尺寸
     */
    private void getNotchSize() {
        setResult(GameProtocolManager.getInstance().getUtilRouteService().getNotchSize());
    }

    /**
     * 震动接口
     */
    private void vibrate() {
        // Unlike the other handlers, this uses the hardware route service rather than the util
        // one.
        GameProtocolManager.getInstance().getHardwareRouteService().vibrate();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取sdcard可用大小
     */
    private void getSDAvailableSizeByte() {
        // The fixed 300000000L argument is the only input; nothing from the request is read.
        setResult(GameProtocolManager.getInstance().getUtilRouteService()
                .getSDAvailableSizeByte(300000000L));
    }

    /**
     * 当前设备是否需要限制内存使用
     */
    private void needLimitMemoryUsage() {
        setResult(GameProtocolManager.getInstance().getUtilRouteService().needLimitMemoryUsage());
    }

    /**
     * 按指定比例缩放图片
     */
    private void imageScaleByPercentage() {
        String pathIn = getStringParam("pathIn");
        String pathOut = getStringParam("pathOut");
        double scale = getDoubleParam("scale");

        // Empty paths and a zero scale are rejected, but a negative scale passes. For example,
        // scale 0 returns a parameter error, while 0.5 reaches the service as 0.5f after the
        // double-to-float cast below.
        if (TextUtils.isEmpty(pathIn) || TextUtils.isEmpty(pathOut) || scale == 0) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        try {
            GameProtocolManager.getInstance().getUtilRouteService()
                    .imageScaleByPercentage(pathIn, pathOut, (float) scale);
            setResult(BBRouteConstant.getRequestSuccess());
        } catch (Exception e) {
            setResult(BBRouteConstant.getRequestFinal());
            e.printStackTrace();
        }
    }

    /**
     * 网络类型
     */
    private void getNetworkType() {
        setResult(GameProtocolManager.getInstance().getUtilRouteService().getNetworkType());
    }

    @Override
    public void startMatchInterface(BBRouteRequest route) {
        // The base class runs first for every request. Names not listed below fall to default, and
        // this class sets no result for them.
        super.startMatchInterface(route);
        switch (route.interfaceName) {
            case "showToast":
                showToast();
                break;
            case "getTotalMemory":
                getTotalMemory();
                break;
            case "getAvailMemory":
                getAvailMemory();
                break;
            case "supportBundle":
                supportBundle();
                break;
            case "setGameState":
                setGameState();
                break;
            case "vibrate":
                vibrate();
                break;
            case "getSDAvailableSizeByte":
                getSDAvailableSizeByte();
                break;
            case "needLimitMemoryUsage":
                needLimitMemoryUsage();
                break;
            case "hasNotch":
                hasNotch();
                break;
            case "getNotchSize":
                getNotchSize();
                break;
            case "imageScaleByPercentage":
                imageScaleByPercentage();
                break;
            case "getNetworkType":
                getNetworkType();
                break;
            default:
                break;
        }
    }
}
