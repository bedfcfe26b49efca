/*
 * Gives ILog implementers a default main tag of KidsLogTag.PACKAGE_DOWN, so download logging needs
 * no override.
 */
package com.jalnoren.color.download.theme;

import com.jalnoren.color.utils.log.ILog;
import com.jalnoren.color.utils.log.KidsLogTag;

/**
 * 下载日志  设置默认TAG
 */
public interface IThemeDownLog extends ILog {

    /**
     * 日志TAG 有枚举管理
     * 可参考 @KidsLogTag
     */
    @Override
    default KidsLogTag mainTag() {
        return KidsLogTag.PACKAGE_DOWN;
    }
}
