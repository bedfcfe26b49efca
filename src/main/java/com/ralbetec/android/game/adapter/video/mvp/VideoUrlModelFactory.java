package com.ralbetec.android.game.adapter.video.mvp;

import com.ralbetec.android.game.adapter.video.control.IUrlControl;

/**
 * Gives the URL source of a media server type: "1" is the own media server (OwnServerVideoModel),
 * the only one there is.
 */
public class VideoUrlModelFactory {
    private static final VideoUrlModelFactory INSTANCE = new VideoUrlModelFactory();
    private IUrlControl ownServer;

    public static VideoUrlModelFactory getInstance() {
        return INSTANCE;
    }

    public synchronized IUrlControl getUrlControl(String type) {
        if (ownServer == null) {
            ownServer = new OwnServerVideoModel();
        }
        return ownServer;
    }
}
