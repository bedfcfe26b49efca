/*
 * Exposes a voice-evaluation service to route requests. startMatchInterface runs the base handling
 * and dispatches on the interface name, and most handlers first check whether GameProtocolManager
 * has a sound evaluation service. With no service, the query handlers answer false or an empty
 * path, while init and the permission request report the final-status constant. The control
 * handlers (start, stop, cancel, playBack, stopPlayBack, release) still report success. The
 * offline-resource handlers skip that service, using the download service and the file system
 * instead, and start hands the raw parameter string to the service.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

import java.io.File;

/**
 * 语音评测
 */
public class SoundEvaluationRouteTable extends BaseRouteTable {

    public SoundEvaluationRouteTable(String path) {
        super(path);
    }

    /**
     * 判断功能是否可用
     */
    private void isEnable() {
        // A null service reads as disabled (false) rather than as an error status.
        if (GameProtocolManager.getInstance().getSoundEvaluationService() == null) {
            setResult(false);
            return;
        }
        setResult(GameProtocolManager.getInstance().getSoundEvaluationService().isEnable());
    }

    private void requestRecordAudioPermission() {
        if (GameProtocolManager.getInstance().getSoundEvaluationService() == null) {
            setResult(BBRouteConstant.getRequestFinal());
            return;
        }
        // Success only reports that the request was forwarded; whether permission was granted is
        // read with isHasRecordPermission.
        GameProtocolManager.getInstance().getSoundEvaluationService().requestRecordAudioPermission();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 判断录音权限
     */
    private void isHasRecordPermission() {
        if (GameProtocolManager.getInstance().getSoundEvaluationService() == null) {
            setResult(false);
            return;
        }
        setResult(GameProtocolManager.getInstance().getSoundEvaluationService().isHasRecordPermission());
    }

    /**
     * 初始化
     */
    private void init() {
        if (GameProtocolManager.getInstance().getSoundEvaluationService() == null) {
            setResult(BBRouteConstant.getRequestFinal());
            return;
        }
        // The raw parameter string is the engine config json.
        GameProtocolManager.getInstance().getSoundEvaluationService().init(getParamSrcString());
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 下载离线资源：下载到 filePath，即 init 配置里的 userNativeZipPath，下载进度按 filePath 查询
     */
    private void downloadOffLineResource() {
        String url = getStringParam("url");
        String filePath = getStringParam("filePath");
        String callbackName = getStringParam("callbackName");
        // Only url and filePath are required; callbackName is forwarded even when empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameProtocolManager.getInstance().getDownloadService().startDownload(url, filePath, filePath, callbackName);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 判断离线资源是否存在
     */
    private void isOffLineResourceExist() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // The path is checked as given with File.exists, not through any service, so this works
        // with no evaluation service present.
        setResult(new File(filePath).exists());
    }

    /**
     * 获取录音地址
     */
    private void getSoundPath() {

        if (GameProtocolManager.getInstance().getSoundEvaluationService() != null) {
            setResult(GameProtocolManager.getInstance().getSoundEvaluationService().getSoundPath());
            return;
        }
        // With no service, the path is the empty string rather than an error status.
        setResult("");
    }

    /**
     * 取消评测
     */
    private void cancel() {

        if (GameProtocolManager.getInstance().getSoundEvaluationService() != null) {
            GameProtocolManager.getInstance().getSoundEvaluationService().cancel();
        }
        // Success is set whether or not a service exists, as in playBack, stopPlayBack, stop and
        // release.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 回放录音
     */
    private void playBack() {

        if (GameProtocolManager.getInstance().getSoundEvaluationService() != null) {
            GameProtocolManager.getInstance().getSoundEvaluationService().playBack();
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 停止回放录音
     */
    private void stopPlayBack() {
        if (GameProtocolManager.getInstance().getSoundEvaluationService() != null) {
            GameProtocolManager.getInstance().getSoundEvaluationService().stopPlayBack();
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 结束录音
     */
    private void stop() {
        if (GameProtocolManager.getInstance().getSoundEvaluationService() != null) {
            GameProtocolManager.getInstance().getSoundEvaluationService().stop();
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 开始录音
     */
    private void start() {
        if (GameProtocolManager.getInstance().getSoundEvaluationService() != null) {
            String text = getParamSrcString();
            // The raw parameter string is checked only when a service exists; an empty one then
            // yields the parameter-error constant, and start is not called.
            if (TextUtils.isEmpty(text)) {
                setResult(BBRouteConstant.getRequestParamError());
                return;
            }
            GameProtocolManager.getInstance().getSoundEvaluationService().start(text);
        }
        // With no service, start reaches this line and reports success without checking any
        // parameter.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void release() {
        if (GameProtocolManager.getInstance().getSoundEvaluationService() != null) {
            GameProtocolManager.getInstance().getSoundEvaluationService().release();
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // Names are matched exactly; an interfaceName with no case sets no result in this method.
        switch (request.interfaceName) {
            case "cancel":
                cancel();
                break;
            case "stopPlayBack":
                stopPlayBack();
                break;
            case "start":
                start();
                break;
            case "isEnable":
                isEnable();
                break;
            case "stop":
                stop();
                break;
            case "playBack":
                playBack();
                break;
            case "isHasRecordPermission":
                isHasRecordPermission();
                break;
            case "release":
                release();
                break;
            case "init":
                init();
                break;
            case "downloadOffLineResource":
                downloadOffLineResource();
                break;
            case "isOffLineResourceExist":
                isOffLineResourceExist();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            case "requestRecordAudioPermssion":
                requestRecordAudioPermission();
                break;
        }
    }

}
