/*
 * Picks at most one home popup from a config list and shows it. show calls isCanShow, which stores
 * the chosen controller in the controller field before show uses it. createCanShowController
 * orders the candidates starting near the last shown popup, using the repository's cached
 * descriptor and data. It returns the first controller whose own isCanShow is true. The repository
 * is created lazily, once per manager.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.normal.NormalTableScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.PlaceholderTableScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple.MultipleTableScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.repository.TableScreenRepo
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

/**
 * Describe: 首页推荐弹窗控制器
 *
 */
class TableScreenManager {
    private var controller: ITableScreenController? = null
    private val repoLazy = lazy { createRepo() }
    private val repo: TableScreenRepo get() = repoLazy.value

    private suspend fun isCanShow(context: Context, configList: List<TableScreenConfig>?): Boolean {
        // The result is kept so show can use it; a null result also clears any earlier controller.
        controller = createCanShowController(context, configList)
        return controller != null
    }

    /*** 查询是否创建弹窗控制器  只有isCanShow为True的控制器才可用*/
    private suspend fun createCanShowController(context: Context, configList: List<TableScreenConfig>?): ITableScreenController? {
        // No network or an empty or null list means no popup.
        if (!NetworkUtils.isConnected(BaseApp.appContext)) return null
        if (configList.isNullOrEmpty()) return null

        //获取上一次弹窗的id
        val descriptor = repo.getCacheDescriptor()
        //从上一次弹窗的位置开始排列configList
        val tableScreenConfigList = arrayListOf<TableScreenConfig>()
        if (descriptor.isNotEmpty()) {
            var startIndex = -1
            for (index in configList.indices) {
                val configBean = configList[index]
                if (descriptor == configBean.tableId) {
                    //上一次弹窗的缓存
                    val cachedData = repo.getCachedData(configBean.tableId)
                    val noCache = cachedData == null

                    //上次的缓存是否是当天
                    val dataIsTheDay = cachedData != null && cachedData.date >= TimeUtil.startOfToday()

                    //logicType=1时从当前弹窗开始 否则从下一个弹窗开始
                    val placeholder = configBean.logicType == 1

                    // A cache dated before today leaves startIndex at -1, so ordering starts from
                    // the head of the list.
                    if (noCache || dataIsTheDay) {
                        startIndex = if (placeholder) index else index + 1
                    }
                    break
                }
            }

            if (startIndex > -1) {
                tableScreenConfigList.addAll(
                    configList.subList(startIndex, configList.size)
                )
            }
        }
        // The tail from startIndex comes first, followed by the whole list, so earlier entries
        // still get a turn. Example: with configs [A, B, C] and descriptor B cached today,
        // logicType 0 gives [C, A, B, C] and logicType 1 gives [B, C, A, B, C]; with no match the
        // order is [A, B, C].
        tableScreenConfigList.addAll(configList)

        //创建可展示的弹窗
        for (configBean in tableScreenConfigList) {
            // Only types 1 and 6 map to controllers; entries of any other type are skipped.
            val canShowController = when (configBean.tableScreenType) {
                1 -> {
                    NormalTableScreenController(context, configBean, repo)
                }
                6 -> {
                    if (configBean.isMultiplePlaceHolderType()) {
                        MultipleTableScreenController(context, configBean, repo)
                    } else {
                        PlaceholderTableScreenController(context, configBean, repo)
                    }
                }
                else -> continue
            }
            // The first candidate that passes wins, and later candidates are not checked.
            if (canShowController.isCanShow()) {
                return canShowController
            }
        }
        return null
    }

    /*** 满足条件时展示弹窗*/
    suspend fun show(context: Context, configList: List<TableScreenConfig>?, fm: FragmentManager) {
        if (!isCanShow(context, configList)) return
        controller?.show(fm)
    }

    private fun createRepo(): TableScreenRepo {
        return TableScreenRepo()
    }

    companion object {
        /*** 统一删除弹窗*/
        fun dismiss(fm: FragmentManager) {
            BaseTableScreenDialog.dismiss(fm)
        }
    }
}
