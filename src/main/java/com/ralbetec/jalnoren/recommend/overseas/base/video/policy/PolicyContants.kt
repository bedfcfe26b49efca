/*
 * Declares PolicyContants, a class whose companion object has no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.policy

class PolicyContants {

    companion object
}
