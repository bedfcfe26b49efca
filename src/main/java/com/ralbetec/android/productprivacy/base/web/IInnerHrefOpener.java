package com.ralbetec.android.productprivacy.base.web;

import android.content.Context;

/**
 * 点击隐私政策 URL 对应的回调接口
 */
public interface IInnerHrefOpener {
    /**
     * @param context 上下文
     * @param href    点击的URL
     */
    void open(Context context, String href);
}
