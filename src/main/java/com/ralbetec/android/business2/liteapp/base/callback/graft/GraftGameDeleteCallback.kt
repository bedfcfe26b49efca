package com.ralbetec.android.business2.liteapp.base.callback.graft

/**
 * Receives one call per deleted game ID and a separate call when deletion ends.
 */
interface GraftGameDeleteCallback {

    /**
     * 游戏删除时回调
     * @param id 被删除的游戏 ID
     * */
    fun onGameDeleted(id:String)


    /**
     * 删除完成时回调
     * */
    fun onDeleteFinished()




}
