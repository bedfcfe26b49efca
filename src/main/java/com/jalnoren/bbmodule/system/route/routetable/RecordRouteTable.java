/*
 * Serves audio-recording route requests. It dispatches on the interface name to handlers that
 * forward to the audio record route service from GameProtocolManager and set that service's return
 * value as the route result. When the service is null, no handler here sets a result.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

/**
 * 录音相关路由表
 */
public class RecordRouteTable extends BBRouteTable {

    public RecordRouteTable(String path) {
        super(path);
    }

    /**
     * 开始录音
     */
    private void startRecordDecibels() {
        // 100 and 10 are passed to the getters as fallbacks for interval and maxLength.
        // audioFileName is not checked and is forwarded even when null or empty.
        int interval = getIntegerParam("interval", 100);
        int maxLength = getIntegerParam("maxLength", 10);
        String audioFileName = getStringParam("audioFileName");
        if (GameProtocolManager.getInstance().getAudioRecordRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getAudioRecordRouteService().startRecordDecibels(interval, maxLength, audioFileName));
        }
    }

    /**
     * 结束录音
     */
    private void stopRecordDecibels() {
        if (GameProtocolManager.getInstance().getAudioRecordRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getAudioRecordRouteService().stopRecordDecibels());
        }
    }

    /**
     * 获取录音所有文件列表
     */
    private void getRecordDecibelsList() {
        if (GameProtocolManager.getInstance().getAudioRecordRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getAudioRecordRouteService().getRecordDecibelsList());
        }
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // An unmatched interfaceName also sets no result here.
        switch (request.interfaceName) {
            case "startRecordDecibels":
                startRecordDecibels();
                break;
            case "stopRecordDecibels":
                stopRecordDecibels();
                break;
            case "getRecordDecibelsList":
                getRecordDecibelsList();
                break;
        }
    }
}
