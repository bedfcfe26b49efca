/*
 * Gives each implementing class the ImageLoad main tag, so its ILog calls log under that module.
 */
package com.jalnoren.color.utils.imageloader.glide;

import com.jalnoren.color.utils.log.ILog;
import com.jalnoren.color.utils.log.KidsLogTag;

/**
 * Image loading logs under ImageLoad.
 */
public interface IImageLog extends ILog {

    @Override
    default KidsLogTag mainTag() {
        return KidsLogTag.ImageLoad;
    }
}
