/*
 * Keeps an in-memory map of avatar widgets keyed by item title. The map is filled first from a
 * JSON snapshot stored in preferences, then replaced by a list fetched from the server.
 * requestDataAsync runs these two steps in that order on an IO scope. requestData flattens the
 * response, swaps in a new synchronized map, sets isLoaded and writes the map back to preferences.
 * The getters read whichever map is current at the time.
 */
package com.ralbetec.jalnoren.color.repository

import android.text.TextUtils
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.getSupervisorContext
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.resp.PendantListResp
import com.ralbetec.jalnoren.color.data.data.AvatarWidgetDataBean
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AvatarWidgetRepository {
    /**
     * The field is reassigned on refresh rather than cleared, so getAllWidgets follows the new
     * map's insertion order: area order, then item order within each area.
     */
    private var widgetCache: MutableMap<String, AvatarWidgetDataBean> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * Only a successful server fetch sets this to true; a load from the local cache leaves it
     * unchanged.
     */
    var isLoaded = false
        private set
    /**
     * With a SupervisorJob, one failed launch does not cancel the scope for later requestDataAsync
     * calls.
     */
    private val mScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private fun parseWidgets(pageServerBean: PendantListResp): LinkedHashMap<String, AvatarWidgetDataBean> {
        val tmpList = LinkedHashMap<String, AvatarWidgetDataBean>()
        for (area in pageServerBean.areaData) {
            for (item in area.data) {
                val bean = AvatarWidgetDataBean()
                bean.id = item.title
                bean.coverImage = item.fieldData.cover
                bean.widgetImage = item.fieldData.fileUrl
                bean.isPay = item.fieldData.isPay
                bean.isAdUnlock = item.fieldData.isAd
                // Marked as new unless the new tag has already been seen for this widget
                if (!TextUtils.isEmpty(item.markTag)) {
                    val mark = item.markTag
                    if (mark.contains("新")) {
                        val isUsed = SpCacheUtils.getCachedWithSuffix(SpKeyColor.CommonNewTagUsed, item.title) as Boolean
                        if (!isUsed) {
                            bean.isNew = true
                        }
                    }
                }
                // If two items share a title, the later bean replaces the earlier one but keeps
                // the first one's position in the map.
                tmpList[bean.id] = bean
            }
        }
        return tmpList
    }

    private suspend fun loadInLocalCache() {
        try {
            val json = withContext(getSupervisorContext()) {
                KidsSpUtil.getTypedByKey(SpKeyColor.AvatarWidgetCacheData, object : TypeToken<String?>() {}.type) as String
            }
            // An empty stored string gives null here, so the cache is left untouched.
            val data = if (json.isNotEmpty()) {
                KidsGsonUtil.fromJsonSafe<Map<String, AvatarWidgetDataBean>>(
                    json, object : TypeToken<Map<String, AvatarWidgetDataBean>?>() {}.type
                )
            } else {
                null
            }
            if (data != null) {
                // Merges into the current map, so these entries remain until requestData replaces
                // the map.
                widgetCache.putAll(data)
            }
        } catch (e: java.lang.Exception) {
            // Read or parse failures are logged and swallowed, so requestDataAsync still goes on
            // to the server request.
            KidsLogUtil.logError(e, false)
        }
    }

    fun requestDataAsync() {
        mScope.launch {
            loadInLocalCache()
            // The local load comes first, so the getters have data while the network call runs.
            requestData()
        }
    }

    fun getAllWidgets(): List<AvatarWidgetDataBean> {
        return widgetCache.values.toList()
    }

    fun getWidget(widgetId: String?): AvatarWidgetDataBean? {
        // A null or empty id returns null without a map lookup.
        if (!widgetId.isNullOrEmpty()) {
            return widgetCache[widgetId]
        }
        return null
    }

    fun getWidgetImage(widgetId: String): String? {
        return widgetCache[widgetId]?.widgetImage
    }

    suspend fun requestData() {
        withContext(Dispatchers.IO) {
            try {
                val pageServerBean = CommunityRequestManager.getPendantList()
                val data = parseWidgets(pageServerBean)
                // This replaces the whole map, so widgets that exist only in the local snapshot
                // are dropped after a successful fetch.
                widgetCache = Collections.synchronizedMap(data)
                isLoaded = true

                // Persist the fetched widgets for the next local load
                withContext(getSupervisorContext()) {
                    KidsSpUtil.put(SpKeyColor.AvatarWidgetCacheData, data)
                }
            } catch (e: java.lang.Exception) {
                // If the fetch fails, the cache and isLoaded keep their previous values.
                KidsLogUtil.logError(e, false)
            }
        }
    }

}
