/*
 * Base for community feed entries that gives every subclass value equality over the pair of item
 * type and unique id. Two entries with the same type and id are therefore treated as the same
 * entry in lists or hash collections.
 */
package com.ralbetec.jalnoren.color.data.item

abstract class MainCommunityItem {

    abstract val itemType: Int

    abstract val uniqueId: String

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is MainCommunityItem -> return false
            itemType != other.itemType -> return false
            uniqueId != other.uniqueId -> return false
            else -> return true
        }
    }

    /**
     * Combines the same two fields that equals compares, so equal items always have equal hashes.
     */
    override fun hashCode(): Int {
        var result = itemType
        result = 31 * result + uniqueId.hashCode()
        return result
    }

}
