package com.ralbetec.jalnoren.color.util.log

import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag

/**
 * ILog for the model dress-up / model paint classes: they all log under the Model tag and give
 * only their own sub tag.
 */
interface IModelLog : ILog {
    override fun mainTag(): KidsLogTag = KidsLogTag.Model
}
