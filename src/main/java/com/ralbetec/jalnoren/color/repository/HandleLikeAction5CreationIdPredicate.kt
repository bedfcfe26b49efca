/*
 * Builds a predicate, typed as a functional interface over ColorCommunityItem, that matches items
 * whose creationId exactly equals the given ID.
 */
package com.ralbetec.jalnoren.color.repository

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

internal fun interface HandleLikeAction5CreationIdPredicate : (ColorCommunityItem) -> Boolean

/** 创作ID */
 internal fun HandleLikeAction5CreationIdPredicate(
    creationId: String,
): HandleLikeAction5CreationIdPredicate {
    return HandleLikeAction5CreationIdPredicate { it.creationId == creationId }
}
