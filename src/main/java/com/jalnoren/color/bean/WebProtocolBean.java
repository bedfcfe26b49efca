/*
 * Parses the query part of a web protocol string as JSON into a bean whose only data is an
 * optional parent check. parse never returns null: null or empty input, invalid JSON or any
 * exception yields an empty bean, for which isNeedVerify is false.
 */
package com.jalnoren.color.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.color.utils.KidsGsonUtil;

/**
 * @describe 网页协议数据
 */
@Keep
public class WebProtocolBean {

    private ParentCheck parentCheck;

    /**
     * 家长验证信息
     */
    @Keep
    public static class ParentCheck {
        public String type;
        public String title;
    }

    /**
     * 是否需要家长验证
     */
    public boolean isNeedVerify() {
        // Verification is needed only when a ParentCheck exists and its type is non-empty; a title
        // alone does not count.
        return null != parentCheck && !TextUtils.isEmpty(parentCheck.type);
    }

    @NonNull
    public static WebProtocolBean parse(String host) {
        try {
            // Everything after the first '?' is taken as the JSON text, so "x?{...}" becomes
            // "{...}"; a string with no '?' is parsed whole.
            int index = host.indexOf("?");
            if (index >= 0) {
                host = host.substring(index + 1);
            }
            if (TextUtils.isEmpty(host)) {
                return new WebProtocolBean();
            }
            WebProtocolBean bean = KidsGsonUtil.fromJson2(host, WebProtocolBean.class);
            return bean != null ? bean : new WebProtocolBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new WebProtocolBean();
    }

    public ParentCheck getParentCheck() {
        return parentCheck;
    }

    public void setParentCheck(ParentCheck parentCheck) {
        this.parentCheck = parentCheck;
    }
}
