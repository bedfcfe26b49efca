/*
 * Single shared HandlerThreadManager for pack download work, identified by its thread tag; the
 * instance is created when the class loads.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.base.template.HandlerThreadManager;

public class DownloadThreadManager extends HandlerThreadManager {

    private static final DownloadThreadManager instance = new DownloadThreadManager();

    public static DownloadThreadManager getInstance() {
        return instance;
    }

    @Override
    protected String getThreadTag() {
        return "PackDownloadManager";
    }
}
