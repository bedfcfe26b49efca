/*
 * Tells whether the community feature is enabled from a server integer flag.
 */
package com.jalnoren.color.app.inithelper.config;

/**
 * 作品社区配置bean
 */
public class CommunityConfigBean extends BaseConfigBean {

    /**
     * 当前应用是否启用社区功能
     * 1启用，其余不启用
     */
    private int enabled;

    public boolean isEnabled() {
        // Only 1 enables it. The default 0 and other values disable it.
        return enabled == 1;
    }
}
