package com.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.color.api.data.DiyFieldDataBean;

/**
 * 模型配置field
 */
@Keep
public class ModelConfigFieldDataBean extends DiyFieldDataBean {
}
