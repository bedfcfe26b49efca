/*
 * Logger bound to a fixed list of tags. Every call goes to LogManager's logTaggedWithFlag with
 * this instance's tags, so tag-filtered interceptors can match it. The tags parameter of
 * logInternal is ignored in favour of the field, and the enabled field is passed on as the
 * isDefault flag.
 */
package com.ralbetec.jalnoren.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.IMultiTagLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MultiTagLog implements IMultiTagLog {

    boolean enabled = true;
    String defaultTag = "";
    List tags;

    public MultiTagLog(String... tags) {
        // A null or empty vararg leaves an empty list, which makes every tagged interceptor skip
        // these calls.
        this.tags = new ArrayList();
        if (tags != null && tags.length > 0) {
            this.tags.addAll(Arrays.asList(tags));
        }
    }

    private String resolveTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                tag = BBHelper.getCallerSimpleName(3);
            } catch (Exception ex) {

            }
        }
        return tag;
    }

    private void logInternal(boolean defaultFlag, int priority, String tag, List tags, Object... argList) {
        LogManager.getInstance()
                .logTaggedWithFlag(defaultFlag, priority, resolveTag(tag), this.tags, argList);

    }

    @Override
    public void addTarget(Object o) {
        // Logs the object at debug level, with the tag resolved to a caller name.
        logInternal(enabled, Log.DEBUG, null, tags, o);
    }

    @Override
    public void log(String format, Object... args) {
        logInternal(enabled, Log.DEBUG, format, tags, args);
    }
}
