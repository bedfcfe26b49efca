/*
 * Declares free-reward product operations: running a task chain with extras, toggling enablement
 * globally or per module code, and checking rewards by ident. The service calls init before use.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import com.ralbetec.android.business2.taskchains.ITaskChain

interface IProductFreeReward {
    fun runTaskChain(taskChain: ITaskChain, vararg extras: Any): Boolean

    fun setFreeEnabled(set: Boolean): Boolean
    fun hasRewardFor(ident: String?): Boolean

    fun setModuleFreeReward(moduleCode: String?, isFreeReward: Boolean): Boolean

    /**
     * 移除标识
     */
    fun clearPackage(packageIdent: String)
    fun init()
}
