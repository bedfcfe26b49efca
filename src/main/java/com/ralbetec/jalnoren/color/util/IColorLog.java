/*
 * Provides a logging interface whose default main tag is DrawColor, so implementers log under that
 * tag unless they override mainTag.
 */
package com.ralbetec.jalnoren.color.util;

import com.jalnoren.color.utils.log.ILog;
import com.jalnoren.color.utils.log.KidsLogTag;

public interface IColorLog extends ILog {

    /**
     * 返回主 tag
     */
    @Override
    default KidsLogTag mainTag() {
        return KidsLogTag.DrawColor;
    }

}
