package com.ralbetec.jalnoren.color.api.resp;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.jalnoren.color.api.bean.FieldDataBeanWrap;
import com.ralbetec.jalnoren.color.data.bean.ColorThemeStyleFieldDataBean;

/**
 * @description 涂色页面数据
 */
@Keep
public class ColorPageDataResp extends PageServerBean<FieldDataBeanWrap, ColorThemeStyleFieldDataBean> {
}
