/*
 * Pairs a product ID with an integer discount value.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 应用内商品运营配置
 *
 */
@Keep
public class InAppGoodsConfigBean extends BaseConfigBean {

    public String goodsID;
    public int discount;

}
