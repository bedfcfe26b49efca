/*
 * Holds one ad-unlock config entry parsed from server JSON: whether ads are closed, how many
 * minutes an unlock lasts, and which content module types it applies to. The TYPE_ constants are
 * the module codes expected in the comma-separated modules string. Gson fills the private fields,
 * and @Keep keeps their names intact for that mapping.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告解锁配置
 */
@Keep
public class AdConfigBean extends BaseConfigBean {

    /**
     * 图片
     */
    public static final String TYPE_PAINT = "1";
    /**
     * 模型
     */
    public static final String TYPE_MODEL = "2";
    /**
     * 贴纸
     */
    public static final String TYPE_STICKER = "3";
    /**
     * 纹理
     */
    public static final String TYPE_TEXTURE = "4";
    /**
     * 边框
     */
    public static final String TYPE_FRAME = "5";
    /**
     * 头像挂件
     */
    public static final String TYPE_AVATAR_WIDGET = "6";
    /**
     * 画笔
     */
    public static final String TYPE_BRUSH = "7";

    /**
     * 默认解锁时间(分钟)
     */
    public static final long DEFAULT_UNLOCK_MIN = 15;

    /**
     * 是否关闭广告
     * int 1:关闭广告；其余:不关闭广告
     */
    private int isClose = 0;
    /**
     * 解锁时长，单位:分钟
     */
    public long unlockMin = DEFAULT_UNLOCK_MIN;
    /**
     * 生效的模块类型(多个用英文逗号分隔)
     */
    private String modules = "";

    /**
     * 是否关闭广告
     */
    public boolean isCloseAd() {
        // Only the value 1 counts as closed. 0, 2 or any other number leaves ads on.
        return isClose == 1;
    }

    public String[] getModules() {
        // A null modules value, for example from an explicit JSON null, yields an empty array.
        if (modules == null) {
            return new String[]{};
        }
        // For "1,3" this gives ["1","3"], and "1,3," gives the same because split drops trailing
        // empty strings. An empty string gives one element "" instead of an empty array.
        return modules.split(",");
    }

    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Module {

    }
}
