package com.ralbetec.android.business2.exitrecommend.ifs

import com.ralbetec.android.business2.exitrecommend.bean.ExitRecommendData
import com.ralbetec.android.business2.exitrecommend.dialog.AbsExitRecommendDialog

/**
 * 退出弹窗对象的创建接口
 */
fun interface IExitRecommendDialogCreator {

    /**
     * 创建并返回一个 [data] 对应的 [AbsExitRecommendDialog] 对象实例；
     * 允许返回 null，表示当前 [data] 不满足创建 Dialog 实例的条件。
     *
     * @param data 推荐列表数据源
     * @param callback 回调方法
     */
    fun createDialog(
        data: ExitRecommendData,
        callback: ExitRecommendCallback
    ): AbsExitRecommendDialog?
}
