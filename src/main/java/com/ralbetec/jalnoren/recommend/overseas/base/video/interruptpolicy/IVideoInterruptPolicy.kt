/*
 * Extends the player's InterruptPolicy with a type code, annotated to one of the POLICY_VIDEO
 * constants.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.interruptpolicy

import com.ralbetec.android.video.interfaces.InterruptPolicy

interface IVideoInterruptPolicy : InterruptPolicy {

    /**
     * 中断策略类型
     */
    @IVideoInterruptPolicyCallback.VideoInterruptPolicy
    val type: Int
}
