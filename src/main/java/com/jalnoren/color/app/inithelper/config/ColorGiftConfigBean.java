package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 上色礼物配置
 */
@Keep
public class ColorGiftConfigBean extends BaseConfigBean {

    /**
     * 礼物开关
     */
    public int giftSwitch = 0;

}
