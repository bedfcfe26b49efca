/*
 * Builds a separate functional interface type whose predicate matches community items whose
 * creationId exactly equals the given creation ID string.
 */
package com.ralbetec.jalnoren.color.repository

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

internal fun interface HandleLikeAction5CreationIdPredicateSecond : (ColorCommunityItem) -> Boolean

/** 创作ID */
 internal fun HandleLikeAction5CreationIdPredicateSecond(
    creationId: String,
): HandleLikeAction5CreationIdPredicateSecond {
    return HandleLikeAction5CreationIdPredicateSecond { it.creationId == creationId }
}
