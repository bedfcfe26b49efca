package com.ralbetec.android.config.library.bean;

/**
 * The Data of a config answer: the config (key to entry list, as parsed JSON or a string) and the
 * version data.
 */
public class ServerData {

    private Object configData;
    private VerData verData;

    public Object getConfigData() {
        return configData;
    }

    public VerData getVerData() {
        return verData;
    }
}
