/*
 * Declares product reward operations: running a task chain, toggling enablement, and clearing a
 * package's mark.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import com.ralbetec.android.business2.taskchains.ITaskChain

interface IProductReward {
    fun runTaskChain(taskChain: ITaskChain, vararg extras: Any): Boolean
    fun setEnabled(set: Boolean): Boolean

    /**
     * 移除标识
     */
    fun clearPackage(packageIdent: String)
}
