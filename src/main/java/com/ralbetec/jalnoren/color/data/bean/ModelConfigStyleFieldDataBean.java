package com.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.color.api.data.DiyStyleFieldDataBean;

/**
 * 模型配置分类field
 */
@Keep
public class ModelConfigStyleFieldDataBean extends DiyStyleFieldDataBean {
}
