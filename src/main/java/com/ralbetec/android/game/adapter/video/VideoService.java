package com.ralbetec.android.game.adapter.video;

import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

/**
 * The mini-program's "VideoService", registered only when the host gives a video business process.
 * No host of this app gives one (OwnLiteApp has no setter for it), so the calls are answered as not
 * implemented.
 */
public class VideoService implements MethodCallHandler {
    private VideoControlImpl videoControl;
    private ServiceChannel channel;
    private IVideoBusinessProcess businessProcess;

    public VideoService(VideoControlImpl videoControl, ServiceChannel channel, IVideoBusinessProcess businessProcess) {
        this.videoControl = videoControl;
        this.channel = channel;
        this.businessProcess = businessProcess;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        if (result != null) {
            result.finish();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void onDestroy() {
        videoControl = null;
        channel = null;
        businessProcess = null;
    }
}
