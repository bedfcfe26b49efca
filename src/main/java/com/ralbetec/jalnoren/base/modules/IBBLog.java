/*
 * Tagged logging contract that takes a level, a list of tags and either one string or format
 * arguments, and returns a boolean.
 */
package com.ralbetec.jalnoren.base.modules;

import java.util.List;

/**
 * Log对外接口
 *
 */
public interface IBBLog {
    boolean logTagged(int level, String method, List tags, String obj);

    boolean logTaggedVarargs(int level, String format, List tags, Object... args);

    boolean logTaggedWithFlag(boolean flag, int level, String method, List tags, Object... args);
}
