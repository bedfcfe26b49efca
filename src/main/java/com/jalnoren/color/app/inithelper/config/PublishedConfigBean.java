/*
 * Reads a redirect type where only the value 1 makes isDumpDetail true; the default 0 gives false.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 发布作品跳转配置
 *
 */
@Keep
public class PublishedConfigBean extends BaseConfigBean {

    private int redirectType = 0;

    public boolean isDumpDetail() {
        return redirectType == 1;
    }
}
