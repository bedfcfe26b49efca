/*
 * Gson type token that captures Boolean, for typed preference reads.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
