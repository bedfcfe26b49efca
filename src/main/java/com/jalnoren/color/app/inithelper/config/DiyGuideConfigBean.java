package com.jalnoren.color.app.inithelper.config;

/**
 * DIY 引导配置
 *
 */
public class DiyGuideConfigBean extends BaseConfigBean {
    /** 是否开启引导 */
    public boolean enabled = false;

}
