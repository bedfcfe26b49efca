/*
 * Data class holding a single hasDiff flag, compared by value.
 */
package com.ralbetec.jalnoren.color.data.event

data class CreationLikeNumEvent(
    val hasDiff: Boolean
)
