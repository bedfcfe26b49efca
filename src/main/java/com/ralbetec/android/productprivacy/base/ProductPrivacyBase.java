package com.ralbetec.android.productprivacy.base;

/**
 * 公约信息基础类
 */
public abstract class ProductPrivacyBase {
}
