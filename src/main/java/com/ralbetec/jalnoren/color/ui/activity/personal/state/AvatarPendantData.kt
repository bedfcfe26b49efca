/*
 * Wraps one mutable path string, which can be reassigned after construction.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.state

data class AvatarPendantData(
    var path: String
)
