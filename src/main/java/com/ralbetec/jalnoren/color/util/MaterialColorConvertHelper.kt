/*
 * Turns server page data into material-color tab lists, stores them in shared preferences, and
 * downloads each tab's icons and item images into app data files. convertToTabList builds the tabs
 * that saveTabList stores. startDownloadMaterialColor later reads the stored list on a pool thread
 * and fetches the missing files. Only when no tab reports a failure does it copy the list to the
 * downloaded-list key, and then it asks PaletteManager to reload. Two flags shared between calls
 * block a new download while one is running, or after one has succeeded until resetDownloadSuccess
 * clears the second flag.
 */
package com.ralbetec.jalnoren.color.util

import android.text.TextUtils
import com.jalnoren.color.download.FileUrlMd5ValueHelper
import com.jalnoren.color.utils.KidsFileUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsSimpleDownUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.engine.bean.AreaDataBean
import com.ralbetec.jalnoren.color.api.data.MaterialColorFieldDataBean
import com.ralbetec.jalnoren.color.api.data.MaterialColorStyleFieldDataBean
import com.ralbetec.jalnoren.color.api.data.MaterialColorTabDataBean
import com.ralbetec.jalnoren.color.api.resp.MaterialColorDataResp
import com.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.ralbetec.jalnoren.color.data.sp.SpKeyMaterialColorFile
import java.io.File

object MaterialColorConvertHelper {

    /**
     * Set and cleared on the worker thread by downloadMaterialColorData, and read by
     * startDownloadMaterialColor on the caller's thread.
     */
    private var downloading = false
    /**
     * Stays true across calls once a run ends without failures, so later starts return early until
     * resetDownloadSuccess is called.
     */
    private var downloadSuccess = false

    @JvmStatic
    fun startDownloadMaterialColor() {
        if (downloading || downloadSuccess) return
        // Without a connection nothing is scheduled and neither flag changes.
        if (!KidsNetUtil.isConnected()) return
        KidsThreadUtil.executeOnKidsPool({
            downloadMaterialColorData()
        }, "downloadMaterialColorData")
    }

    private fun downloadMaterialColorData() {
        KidsLogUtil.log(KidsLogTag.DrawColor, "【纹理】-开始: 检测是否需要下载材质数据")
        downloading = true
        // 开始数据更新
        getTabList()?.let {
            // An empty stored list becomes null, so no tab is visited and downloadSuccess keeps
            // its previous value.
            val materialList = it.ifEmpty { null }
            var anyTabFailed = false
            materialList?.forEach {
                KidsLogUtil.log(KidsLogTag.DrawColor, "【纹理】tab = %s",  it)
                var errorNum = 0
                val defaultIcon = it.defaultIcon.ifEmpty { null }?.also { url ->
                    val filePath = getMaterialFilePath(url, it.areaID, isTab = true)
                    // Files already on disk are skipped, so a rerun only fetches what an earlier
                    // run missed or failed to download.
                    if (!File(filePath).exists()) {
                        if (!KidsSimpleDownUtil.downloadFile(url, filePath)) {
                            errorNum++
                        }
                    }
                }
                val selectIcon = it.selectIcon.ifEmpty { null }?.also { url ->
                    val filePath = getMaterialFilePath(url, it.areaID, isTab = true)
                    if (!File(filePath).exists()) {
                        if (!KidsSimpleDownUtil.downloadFile(url, filePath)) {
                            errorNum++
                        }
                    }
                }
                // Items whose itemValue is null or empty are skipped and are not counted as
                // errors.
                it.items.forEach { item ->
                    item.itemValue?.ifEmpty { null }?.also { url ->
                        val filePath = getMaterialFilePath(url, it.areaID)
                        KidsLogUtil.log(KidsLogTag.DrawColor, "【纹理】title = %s icon = %s 是否下载 = %s",  item.itemName, url, File(filePath).exists())
                        if (!File(filePath).exists()) {
                            if (!KidsSimpleDownUtil.downloadFile(url, filePath)) {
                                errorNum++
                            }
                        }
                    }
                }
                // This is set once per tab, so after the loop it is true only if no tab processed
                // had a failed download.
                if (errorNum != 0) anyTabFailed = true
                downloadSuccess = !anyTabFailed
                KidsLogUtil.log(KidsLogTag.DrawColor, "【纹理】errorNum = %s",  errorNum)
            }
        }
        // After a failed run the downloaded-list key keeps its previous content.
        if (downloadSuccess) {
            // 图片全部下载成功了，才把 tab 更新到 downlist
            KidsSpUtil.put(SpKeyMaterialColorFile.MaterialColorTabDownList, getTabList() ?: arrayListOf<MaterialColorTabDataBean>())
        }
        //更新纹理数据
        PaletteManager.instance.reloadPaletteBeanList()
        KidsLogUtil.log(KidsLogTag.DrawColor, "【纹理】-结束: 检测是否需要下载材质数据 isMaterialDownloadSuccess=%s", downloadSuccess)
        downloading = false
    }

    @JvmStatic
    fun convertToTabList(pageServerBean: MaterialColorDataResp): ArrayList<MaterialColorTabDataBean>  {
        val materialList = ArrayList<MaterialColorTabDataBean>()
        // Keeps only areas whose moduleCode is CategoryColor, in server order, and drops any that
        // convertTo rejects.
        pageServerBean.areaData.forEach {
            if (TextUtils.equals("CategoryColor", it.moduleCode)) {
                val bean = convertTo(it)
                bean?.let {
                    materialList.add(bean)
                }
            }
        }
        return materialList
    }

    private fun convertTo(areaData: AreaDataBean<MaterialColorFieldDataBean, MaterialColorStyleFieldDataBean>): MaterialColorTabDataBean? {
        val bean = MaterialColorTabDataBean().apply {
            areaID = areaData.areaID
            tabName = areaData.areaName
            // A missing style or field payload makes the whole area yield null, and the partly
            // filled bean is discarded.
            val styleData = areaData.style ?: return null
            val fieldData = styleData.fieldData ?: return null
            headerTitle = styleData.headerTitle
            isPay = fieldData.isPay
            isAd = fieldData.isAd
            defaultIcon = fieldData.defaultIcon
            selectIcon = fieldData.selectIcon
            sortIndex = fieldData.sortIndex
            items = buildItems(areaData)
        }
        return bean
    }


    @JvmStatic
    fun getTabList(): ArrayList<MaterialColorTabDataBean> {
        // The cast requires KidsSpUtil to return an ArrayList for this key.
        return KidsSpUtil.get(SpKeyMaterialColorFile.MaterialColorTabList, object : TypeToken<List<MaterialColorTabDataBean>>() {}.type) as ArrayList<MaterialColorTabDataBean>
    }

    @JvmStatic
    fun getDownloadedTabList(): ArrayList<MaterialColorTabDataBean> {
        return KidsSpUtil.get(SpKeyMaterialColorFile.MaterialColorTabDownList, object : TypeToken<List<MaterialColorTabDataBean>>() {}.type) as ArrayList<MaterialColorTabDataBean>
    }


    @JvmStatic
    fun getMaterialFilePath(iconUrl: String, areaID: String, isTab: Boolean = false): String {
        // The path is the OnlineMaterial/areaID app data directory plus an optional "Tab_" prefix,
        // the MD5 value of the URL and ".png". The same URL always maps to the same file, and a
        // URL used both as a tab icon and as an item image gets two separate files.
        return File(
            KidsFileUtils.getAppDataDir(
                // 素材
                "OnlineMaterial", areaID
            ), (if (isTab) "Tab_" else "") + FileUrlMd5ValueHelper.getMd5Value(iconUrl) + ".png"
        ).absolutePath
    }


    private fun buildItems(areaDataBean: AreaDataBean<MaterialColorFieldDataBean, MaterialColorStyleFieldDataBean>): ArrayList<MaterialColorTabDataBean.MaterialColorItemBean> {
        val items = ArrayList<MaterialColorTabDataBean.MaterialColorItemBean>(areaDataBean.data.size)
        areaDataBean.data.forEach { fieldData ->
            val data = fieldData.fieldData ?: return@forEach
            val bean = MaterialColorTabDataBean.MaterialColorItemBean()
            bean.itemName = fieldData.title
            bean.itemValue = data.icon
            items.add(bean)
        }
        return items
    }

    @JvmStatic
    fun resetDownloadSuccess() {
        // Lets the next startDownloadMaterialColor call run again after a successful one.
        downloadSuccess = false
    }

    @JvmStatic
    fun saveTabList(tabList :ArrayList<MaterialColorTabDataBean> ) {
        KidsLogUtil.log(KidsLogTag.DrawColor, "【纹理】数据 = %s => %s",  tabList.size, tabList)
        KidsSpUtil.put(SpKeyMaterialColorFile.MaterialColorTabList, tabList )
    }
}
