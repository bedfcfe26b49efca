/*
 * Reads a page type code where only 1 counts; the default 0 returns false.
 */
package com.jalnoren.color.app.inithelper.config;

/**
 * 首次进入页面配置
 *
 */
public class FirstEnterPageConfigBean extends BaseConfigBean {
    private int pageType = 0;

    public boolean isPageTypeOne() {
        return pageType == 1;
    }
}
