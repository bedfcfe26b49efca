/*
 * Models the entries of the followed-users row: one entry per followed user, plus a single "all
 * users" entry. Each subclass defines its own equals, hashCode and toString. The private itemType
 * given to the base (0 for users, 1 for the all entry) takes no part in them.
 */
package com.ralbetec.jalnoren.color.data.item

import com.ralbetec.jalnoren.color.api.bean.FollowUserBean

sealed class MainFollowUserItem(private val itemType: Int) {

    /**
     * Equality and hash both include the mutable showRedDot, so changing it changes the item's
     * hash and makes it unequal to a copy taken earlier.
     */
    class UserItem(val user: FollowUserBean, var showRedDot: Boolean) : MainFollowUserItem(0) {

        override fun hashCode(): Int = user.hashCode() * 31 + showRedDot.hashCode()

        override fun equals(other: Any?): Boolean =when {
            this === other -> true
            other !is UserItem -> false
            user != other.user -> false
            showRedDot != other.showRedDot -> false
            else -> true
        }

        override fun toString(): String = "UserItem(user=$user, showRedDot=$showRedDot)"
    }

    object AllUserItem : MainFollowUserItem(1) {

        /**
         * A fixed constant is enough because the object has a single instance.
         */
        override fun hashCode(): Int = 1186999871

        override fun equals(other: Any?): Boolean =when {
            this === other -> true
            other !is AllUserItem -> false
            else -> true
        }

        override fun toString(): String = "AllUserItem"
    }

    companion object
}
