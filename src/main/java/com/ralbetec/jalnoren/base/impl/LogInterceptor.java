/*
 * Base for log interceptors: subclasses report whether they are active and which tags they filter
 * on. The varargs hook returns false, so it never claims a call.
 */
package com.ralbetec.jalnoren.base.impl;

import com.ralbetec.jalnoren.base.modules.IBBLog;

import java.util.List;

public abstract class LogInterceptor implements IBBLog {
    public abstract boolean isActive();

    public abstract String[] getTags();


    @Override
    public boolean logTaggedVarargs(int priority, String tag, List args, Object... argList) {
        return false;
    }
}
