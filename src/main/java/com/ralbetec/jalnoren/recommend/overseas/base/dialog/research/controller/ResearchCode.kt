/*
 * Business code strings used to pick controllers, match survey configs and suffix preference keys;
 * the annotation is kept only in source.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 调研类型编码
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ResearchCode {
    companion object {
        // 游戏包浏览后的调研弹窗
        const val CODE_VIEW_PACKAGE_GAME = "viewsOfPackageGame"
    }
}
