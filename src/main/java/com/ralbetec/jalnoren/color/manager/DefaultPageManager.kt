/*
 * Loads a preset page bundled in the app assets on a background IO coroutine and passes it to a
 * caller's callback as a classify list. loadDefaultPageData launches on a lazily created IO scope
 * and calls loadDefaultPage. That method checks a stored boolean status flag, then reads the JSON
 * asset under the DEFAULT language folder and parses it with Gson. The callback receives null when
 * the flag is off, the asset text is empty, or the parsed data or its areaData is null.
 */
package com.ralbetec.jalnoren.color.manager

import androidx.core.util.Consumer
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.readAssetText
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.getSupervisorContext
import com.jalnoren.color.utils.sp.key.SpKey
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.resp.ColorPageDataResp
import com.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import com.ralbetec.jalnoren.color.util.IColorLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 预制页管理类
 */
class DefaultPageManager private constructor() : IColorLog {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still share
     * one instance.
     */
    companion object {
        private val instance = lazy { DefaultPageManager() }

        @JvmStatic
        fun getInstance() = instance.value
    }

    private val defaultPagePath: String
        get() {
            // 国家化之后，不同语言使用不同的数据，外区架构是，存放在不同文件夹下
            val theme = SplitLanguage.DEFAULT.resAssetPath
            // With SplitLanguage.DEFAULT this resolves to
            // "res_splite/default-page/default_page_data_theme.json".
            return "$theme/default-page/default_page_data_theme.json"
        }

    /**
     * IO协程
     */
    private val ioCoroutine = lazy { CoroutineScope(Dispatchers.IO) }

    /** io线程的作用域 */
    private val ioScope: CoroutineScope
        get() = ioCoroutine.value

    /**
     * 预制页开关
     */
    var isEnabled = false

    override fun subTag(): String = "DefaultPage"

    private suspend fun loadDefaultPage(): ColorPageDataResp? {
        // The stored flag is read before any asset access, so a false value returns null without
        // touching the file.
        val status: Boolean = withContext(getSupervisorContext()) {
            KidsSpUtil.getTypedByKey(SpKey.DefaultPageStatus, object : TypeToken<Boolean?>() {}.type)
        }
        if (!status) {
            lw("不支持defaultPage配置")
            return null
        }
        val context = BBModuleManager.getContext()
        val dataString = context.readAssetText(defaultPagePath)
        if (dataString.isNullOrEmpty()) {
            lw("读取数据为空")
            return null
        }
        val data = KidsGsonUtil.fromJsonSafe<ColorPageDataResp>(dataString, object : TypeToken<ColorPageDataResp?>() {}.type)
        log("数据 = %s", KidsGsonUtil.toJsonIfDebug(data))
        return data
    }

    fun loadDefaultPageData(loadCallback: Consumer<ColorThemeClassifyList?>) {
        ioScope.launch {
            val data: ColorPageDataResp? = loadDefaultPage()
            // A null response and a response without areaData are treated the same: the callback
            // gets null and the conversion is skipped.
            if (data?.areaData == null) {
                loadCallback.accept(null)
                return@launch
            }
            val themeDataList = DataConvertHelper.toClassifyList(data)
            // The callback runs on the IO dispatcher thread, so a caller that updates UI must
            // switch threads itself.
            loadCallback.accept(themeDataList)
        }
    }
}
