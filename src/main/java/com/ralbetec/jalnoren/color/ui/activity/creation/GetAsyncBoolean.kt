/*
 * Reads a Boolean preference by key and extra key, passing KidsSpUtil the Gson type from
 * BooleanTypeToken.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil

internal suspend fun getAsyncBoolean(key: ISpKey, extraKey: String): Boolean {
    return KidsSpUtil.getTyped(key, extraKey, BooleanTypeToken().type)
}
