package com.jalnoren.color.app.inithelper.config;

/**
 * 贴纸配置
 *
 */
public class StickerConfigBean extends BaseConfigBean {
}
