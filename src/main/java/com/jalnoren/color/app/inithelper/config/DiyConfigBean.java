/*
 * Holds a type code and display strings; type 1 reads as a model, 2 as a sticker, and any other
 * value as neither.
 */
package com.jalnoren.color.app.inithelper.config;

/**
 * 自定义配置类
 *
 */
public class DiyConfigBean extends BaseConfigBean {

    /**
     * 类型。1. 模型 2. 贴纸
     *
     */
    public int    type;
    /** 名称 */
    public String name;
    /** 标题 */
    public String title;
    /** 附加信息 */
    public String extra;

    public boolean isModelType() {
        return type == 1;
    }

    public boolean isStickerType() {
        return type == 2;
    }
}
