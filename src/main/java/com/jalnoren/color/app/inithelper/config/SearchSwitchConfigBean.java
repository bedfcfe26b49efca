package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 搜索开关配置
 *
 */
@Keep
public class SearchSwitchConfigBean extends BaseConfigBean {
}
