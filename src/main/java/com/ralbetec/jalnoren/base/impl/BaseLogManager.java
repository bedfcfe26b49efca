/*
 * Routes log calls through optional interceptors and then a backing logger. Each of the three log
 * methods returns false when logging is off. Otherwise it offers the call to each active
 * interceptor whose tags match, or that has no tags, and the first interceptor that returns true
 * swallows the call, which also gives false. Calls that get through reach the configured logger,
 * or LogImpl's shared instance when none is set, with an empty tag replaced by a caller name, and
 * return true. Interceptors are consulted only after setInterceptorsEnabled(true).
 */
package com.ralbetec.jalnoren.base.impl;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ILogManager;
import com.ralbetec.jalnoren.base.log.ILogMessage;
import com.ralbetec.jalnoren.base.log.LogImpl;
import com.ralbetec.jalnoren.base.modules.IBBLog;

import java.util.ArrayList;
import java.util.List;

class BaseLogManager implements ILogManager {
    IBBLog logger;
    private boolean enabled = true;

    /**
     * Off by default, so interceptors that have been added are ignored until
     * setInterceptorsEnabled(true) is called.
     */
    private boolean interceptorsEnabled = false;
    /**
     * Interceptors in insertion order, which is the order they are consulted in. Duplicates and
     * nulls are kept, and nulls are skipped during dispatch.
     */
    List interceptors;

    /**
     * 构造函数
     * 初始化
     */
    BaseLogManager() {
        // Created here so that add and remove never meet a null list.
        interceptors = new ArrayList(1);
    }

    /**
     * 获取日志解析类
     */
    private IBBLog getLogger() {
        return logger != null ? logger : LogImpl.getInstance();
    }

    /**
     * Only an empty or null tag is replaced. A failed lookup is swallowed and returns the tag as
     * passed in, so the logger may still receive null.
     */
    private String resolveTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                tag = BBHelper.getCallerSimpleName(7);
            } catch (Exception ex) {

            }
        }
        return tag;
    }

    /**
     * Same as resolveTag except for the argument passed to the lookup. logTagged and
     * logTaggedVarargs use this one, while logTaggedWithFlag uses resolveTag.
     */
    private String resolveDefaultTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                tag = BBHelper.getCallerSimpleName(6);
            } catch (Exception ex) {

            }
        }
        return tag;
    }

    /**
     * 是否启用日志
     */
    private boolean isEnabled() {
        // Output needs both this instance's switch and the global BBHelper flag.
        return enabled && BBHelper.isLogEnabled();
    }

    @Override
    public boolean logTagged(int priority, String tag, List args, String message) {
        if (!isEnabled()) return false;
        try {
            if (interceptorsEnabled && interceptors != null && interceptors.size() > 0) {
                for (LogInterceptor interceptor : (List<LogInterceptor>) interceptors) {
                    if (interceptor == null || !interceptor.isActive()) continue;
                    String[] tags = interceptor.getTags();
                    // interceptors without tags see every log; tagged ones only matching logs
                    if (tags != null && tags.length > 0) {
                        // A tagged interceptor never sees a call without args, because there is
                        // nothing to match against.
                        if (args == null || args.size() == 0) continue;
                        boolean noTagMatches = true;
                        // Example: tags {"net","db"} with args ["db"] match on "db", so the
                        // interceptor is asked; with args ["ui"] it is skipped.
                        for (String t : tags) {
                            if (args.contains(t)) {
                                noTagMatches = false;
                                break;
                            }
                        }
                        if (noTagMatches) continue;
                    }
                    // The interceptor claims the call, so no later interceptor runs and the
                    // backing logger is skipped.
                    if (interceptor.logTagged(priority, tag, args, message)) {
                        return false;
                    }
                }
            }
            if (getLogger() != null) {
                getLogger().logTagged(priority, resolveDefaultTag(tag), args, message);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean logTaggedVarargs(int priority, String tag, List args, Object... argList) {
        if (!isEnabled()) return false;
        try {
            if (interceptorsEnabled && interceptors != null && interceptors.size() > 0) {
                for (LogInterceptor interceptor : (List<LogInterceptor>) interceptors) {
                    if (interceptor == null || !interceptor.isActive()) continue;
                    String[] tags = interceptor.getTags();
                    if (tags != null && tags.length > 0) {
                        if (args == null || args.size() == 0) continue;
                        boolean noTagMatches = true;
                        for (String t : tags) {
                            if (args.contains(t)) {
                                noTagMatches = false;
                                break;
                            }
                        }
                        if (noTagMatches) continue;
                    }
                    if (interceptor.logTaggedVarargs(priority, tag, args, argList)) {
                        return false;
                    }
                }
            }
            if (getLogger() != null) {
                getLogger().logTaggedVarargs(priority, resolveDefaultTag(tag), args, argList);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean logTaggedWithFlag(boolean isDefault, int priority, String tag, List args, Object... argList) {
        if (!isEnabled()) return false;
        try {
            // ILogMessage arguments are replaced in the passed array by their getMessage() text
            // before any interceptor or the logger sees them.
            if (argList != null && argList.length > 0) {
                for (int i = 0; i < argList.length; i++) {
                    Object obj = argList[i];
                    if (obj != null && obj instanceof ILogMessage) {
                        argList[i] = ((ILogMessage) obj).getMessage();
                    }
                }
            }

            // Unlike the other two methods, a throwing interceptor here is caught separately. The
            // interceptors after it are skipped, but the backing logger still runs.
            try {
                if (interceptorsEnabled && interceptors != null && interceptors.size() > 0) {
                    for (LogInterceptor interceptor : (List<LogInterceptor>) interceptors) {
                        if (interceptor == null || !interceptor.isActive()) continue;
                        String[] tags = interceptor.getTags();
                        if (tags != null && tags.length > 0) {
                            if (args == null || args.size() == 0) continue;
                            boolean noTagMatches = true;
                            for (String t : tags) {
                                if (!args.contains(t)) continue;
                                noTagMatches = false;
                                break;
                            }
                            if (noTagMatches) continue;
                        }
                        if (interceptor.logTaggedWithFlag(isDefault, priority, tag, args, argList)) {
                            return false;
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            if (getLogger() != null) {
                getLogger().logTaggedWithFlag(isDefault, priority, resolveTag(tag), args, argList);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 增加拦截器
     */
    public void addInterceptor(LogInterceptor interceptor) {
        // No null or duplicate check is made: a null entry is skipped at dispatch and a duplicate
        // is consulted twice.
        interceptors.add(interceptor);
    }

    /**
     * 打印默认样式日志
     */
    public boolean logDefault(int priority, String tag, List tags, Object... args) {
        return logTaggedWithFlag(false, priority, tag, tags, args);
    }

    /**
     * 设置拦截器是否可用
     */
    public void setInterceptorsEnabled(boolean b) {
        this.interceptorsEnabled = b;
    }

    /**
     * 移除拦截器
     */
    public void removeInterceptor(LogInterceptor interceptor) {
        // Removes only the first equal entry, so an interceptor added twice stays registered once.
        this.interceptors.remove(interceptor);
    }

    /**
     * 设置是否启用日志
     */
    public void setEnabled(boolean b) {
        enabled = b;
    }
}
