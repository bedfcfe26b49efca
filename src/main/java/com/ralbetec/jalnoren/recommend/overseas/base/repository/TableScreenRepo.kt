/*
 * Decides whether a server-supplied table screen config may be shown, by checking the config
 * itself and then any cached record that a lazily created TableScreenModel holds for its tableId.
 * isDataUsable first runs the server checks, which, when button checking is on, replace the
 * config's buttonList with the filtered and sorted list. If a cached record exists, it then
 * applies version, lifetime and daily limits. A newer server verId skips the limits, and a stale
 * date resets the model's daily count as a side effect. saveConfig hands configs to the same
 * model.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.TableScreenDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.TableScreenModel
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenButtonConfig
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

class TableScreenRepo {
    /**
     * The model is only constructed on first access to model, so creating a repo does not build a
     * TableScreenModel.
     */
    private val modelLazy = lazy { createModel() }

    private fun createModel() = TableScreenModel()

    private val model: TableScreenModel by modelLazy

    suspend fun getCachedData(tableId: String) = model.getTableScreen(tableId)

    fun getCacheDescriptor(): String {
        return model.getLastShownId()
    }

    /**
     * 检查给定的配置是否可用
     * @param serverConfig 服务器配置
     * @param isCheckButtonList 是否检查按钮列表
     * @return 配置是否可用
     */
    suspend fun isDataUsable(
        serverConfig: TableScreenConfig,
        isCheckButtonList: Boolean = true,
    ): Boolean {
        //尝试获取缓存
        val localConfig = model.getTableScreen(serverConfig.tableId) ?: return isDataUsableForServer(
            serverConfig, isCheckButtonList
        )

        // 判断服务器配置是否可用，不可用就返回false
        if (!isDataUsableForServer(serverConfig, isCheckButtonList)) return false
        // 判断本地配置是否可用
        return isDataUsableForLocal(serverConfig, localConfig)
    }

    /**
     * 判断指定的本地信息是否可用
     */
    private suspend fun isDataUsableForLocal(
        serverConfig: TableScreenConfig,
        localConfig: TableScreenDataBean,
    ): Boolean {
        // 服务器数据无Id，不可用
        if (serverConfig.tableId.isNullOrEmpty()) return false
        // 服务器配置版本号高，直接不用缓存
        if (serverConfig.verId > localConfig.verId) return true
        // dayShowTimes=0，直接不用缓存
        if (serverConfig.dayShowTimes == 0) return false
        // A showTimes of 0 means no lifetime cap; otherwise, with showTimes 5 and a cached count
        // of 5, the cache blocks showing.
        if (serverConfig.showTimes != 0) {
            // 判断总次数，如果showTimes限制了最大曝光数并且已经达到，直接不用缓存
            if (localConfig.showTimes >= serverConfig.showTimes) return false
        }
        // A record dated before the start of today is stale: with yesterday's dayShownTimes 3 and
        // dayShowTimes 2, the count is reset in the model and 0 < 2 allows showing.
        val localShownTimes = if (localConfig.date >= TimeUtil.startOfToday()) {
            // 日期未过期，从缓存取最新的dayShownTimes
            localConfig.dayShownTimes
        } else {
            // 日期不匹配，重置dayShownTimes
            model.resetDayShownTimes(serverConfig)
            0
        }
        // 判断今天的次数是否还未达到上限
        return localShownTimes < serverConfig.dayShowTimes
    }

    /**
     * 判断指定的服务器配置是否可用
     */
    private fun isDataUsableForServer(
        serverConfig: TableScreenConfig,
        isCheckButtonList: Boolean,
    ): Boolean {
        // 服务器数据无Id，不可用
        if (serverConfig.tableId.isNullOrEmpty()) return false
        // 多占位图
        if (serverConfig.isMultiplePlaceHolderType()) return serverConfig.dayShowTimes != 0
        // 如果要检查ButtonList
        if (isCheckButtonList) {
            // 过滤有效的配置，并进行从小到大排序
            val buttonList = serverConfig.buttonList
                .takeIf { !it.isNullOrEmpty() }
                ?.filterTo(ArrayList<TableScreenButtonConfig>()) { it.isShow == 1 }
                ?.apply { sortBy { it.sortIndex } }

            // 确保有一至二个有效配置
            if (buttonList == null || buttonList.size > 2 || buttonList.isEmpty()) {
                // Only buttons with isShow == 1 count, so three shown buttons fail even if hidden
                // ones were dropped.
                return false
            }

            // 将排序后的数据给配置
            serverConfig.buttonList = buttonList

            // dayShowTimes==0或者没有有效的配置，认为无效
            if (serverConfig.dayShowTimes == 0 || !isButtonListValid(buttonList)) {
                // The filtered, sorted list has already been written back to serverConfig, so it
                // stays there even when this returns false.
                return false
            }

            // 通过验证了
            return true
        }

        // dayShowTimes==0，认为无效
        if (serverConfig.dayShowTimes == 0) {
            // Without button checking, only a non-empty tableId and a nonzero dayShowTimes are
            // required.
            return false
        }

        // 通过验证了
        return true
    }

    // 判断所有按钮是否合法
    private fun isButtonListValid(
        list: List<TableScreenButtonConfig>,
    ): Boolean {
        return true
    }

    /**
     * Stores the config through the same model that getCachedData and isDataUsable query by
     * tableId.
     */
    suspend fun saveConfig(config: TableScreenConfig) {
        model.addTableScreen(config)
    }
}
