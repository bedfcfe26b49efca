/*
 * Reports a raw new-works flag and a new-follow count. equals and hashCode compare both fields, so
 * two instances with the same values are equal, and a companion factory builds an instance with
 * random values.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import kotlin.random.Random

/**
 * 关注创作最新作品接口返回数据
 */
@Keep
class FollowCreationNewResp {

    /**
     * Raw flag; hasNewState reads true only when it is exactly 1.
     */
    private var hasNew: Int = 0

    var newFollowCount: Int = 0
        private set

    val hasNewState: Boolean
        get() = hasNew == 1

    companion object {
        fun createRandom(): FollowCreationNewResp =
            FollowCreationNewResp().apply {
                hasNew = 1
                // Because the upper bound is exclusive, the count falls between 0 and 149.
                newFollowCount = Random.nextInt(0, 150)
            }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowCreationNewResp) return false

        if (hasNew != other.hasNew) return false
        if (newFollowCount != other.newFollowCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hasNew.hashCode()
        // Uses the usual 31-multiplier combine: hasNew 1 and count 5 give 31*1+5 = 36.
        result = 31 * result + newFollowCount
        return result
    }

    override fun toString(): String {
        return "FollowCreationNewResp(hasNew=$hasNew, newFollowCount=$newFollowCount)"
    }
}
