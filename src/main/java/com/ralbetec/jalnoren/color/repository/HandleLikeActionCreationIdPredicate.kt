/*
 * Builds a predicate, typed as a functional interface over ColorCommunityItem, that matches items
 * whose creationId exactly equals the given ID.
 */
package com.ralbetec.jalnoren.color.repository

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

internal fun interface HandleLikeActionCreationIdPredicate : (ColorCommunityItem) -> Boolean

/** 创作ID */
 internal fun HandleLikeActionCreationIdPredicate(
    creationId: String,
): HandleLikeActionCreationIdPredicate {
    return HandleLikeActionCreationIdPredicate { it.creationId == creationId }
}
