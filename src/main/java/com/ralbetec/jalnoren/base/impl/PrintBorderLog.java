/*
 * Shared logger whose print methods send to LogManager's logTaggedWithFlag with isDefault true and
 * no tag list, at debug or warn priority. The first argument becomes the tag, with an empty one
 * replaced by a caller name, and the remaining arguments are the message parts.
 */
package com.ralbetec.jalnoren.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISimpleLog;

final class PrintBorderLog implements ISimpleLog {

    private static PrintBorderLog instance = new PrintBorderLog();

    public static PrintBorderLog getInstance() {
        return instance;
    }

    private String resolveTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                tag = BBHelper.getCallerSimpleName(2);
            } catch (Exception ex) {

            }
        }
        return tag;
    }

    @Override
    public void printInfo(String msg, Object... args) {
        LogManager.getInstance()
                .logTaggedWithFlag(true, Log.DEBUG, resolveTag(msg), null, args);
    }

    @Override
    public void printWarning(String msg, Object... args) {
        LogManager.getInstance()
                .logTaggedWithFlag(true, Log.WARN, resolveTag(msg), null, args);
    }
}
