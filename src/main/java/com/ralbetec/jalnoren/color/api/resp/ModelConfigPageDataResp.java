package com.ralbetec.jalnoren.color.api.resp;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.jalnoren.color.data.bean.ModelConfigFieldDataBean;
import com.ralbetec.jalnoren.color.data.bean.ModelConfigStyleFieldDataBean;

/**
 * @description 模型配置页面数据
 */
@Keep
public class ModelConfigPageDataResp extends PageServerBean<ModelConfigFieldDataBean, ModelConfigStyleFieldDataBean> {
}
