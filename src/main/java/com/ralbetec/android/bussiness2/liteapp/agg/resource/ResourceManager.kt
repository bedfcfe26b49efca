/*
 * Keeps the install state of downloaded resources in named shared preferences plus a memory cache
 * keyed by package ident. Bean JSON, package path, sound path and per-graft directory size each
 * live in their own preference file, and beanCache mirrors the JSON entries once parsed.
 * recordDownloaded is the write path after each finished download, while uninstall deletes a
 * graft's files, blanks the records of its known idents, and recomputes the stored size.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.resource

import androidx.annotation.RestrictTo
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.getAggApp
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.GsonUtils
import java.io.File

/**
 * Desc:  资源管理
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object ResourceManager {

    /**
     * Insertion-ordered cache of parsed beans by ident, filled by loadInstalledResources,
     * getResourceInfo and recordDownloaded, and emptied per ident by clearInstallRecord.
     */
    private val beanCache = LinkedHashMap<String, ResourceInfoBean>()

    //获取文件夹大小
    private fun getDirectorySize(path: String): Long {
        // An empty path yields 0 without listing anything.
        if (path.isEmpty()) {
            return 0
        }
        var size: Long = 0
        val files: List<File?> = FileUtils.listFilesInDir(path, true)
        for (file in files) {
            file?.let {
                // Only entries that FileUtils reports as files add their length; null entries and
                // other entries add nothing.
                if (FileUtils.isFile(it)) {
                    size += it.length()
                }
            }
        }
        return size
    }

    /**
     * 获取资源包标识列表
     */
    private fun getPackageIdents(graftType: String): List<String> {
        // Each known graft type maps to a fixed ident list; any other value yields an empty list,
        // so uninstall clears no records for it.
        when (graftType) {
            "GRAFT_MATH" -> {
                return listOf(
                    "com.ralbetec.jalnoren.mathIII",
                    "com.ralbetec.jalnoren.mathIII.cocos_resource",
                    "com.ralbetec.jalnoren.mathIII.unity_resource"
                )
            }
            "GRAFT_PRINCESS" -> {
                return listOf("com.ralbetec.jalnoren.princess.coloring.fantasy.magic")
            }
            "GRAFT_ABC" -> {
                return listOf(
                    "com.ralbetec.jalnoren.abc",
                    "com.ralbetec.jalnoren.abc.cocos_resource",
                    "com.ralbetec.jalnoren.abc.unity2d_resource"
                )
            }
            "GRAFT_HQY" -> {
                return listOf(
                    "com.ailiyong.world.course",
                    "com.ailiyong.world.course.cocos_resource",
                    "com.ailiyong.world.course.unity_resource"
                )
            }
        }
        return emptyList()
    }

    //清除安装记录
    private fun clearInstallRecord(ident: String) {
        // Records are overwritten with empty strings rather than removed, so the ident stays among
        // the keys of resource_install_config; getResourceInfo treats the empty value as not
        // installed.
        SpUtil.getNamed("resource_install_config").putString(ident, "")
        SpUtil.getNamed("resource_install_package_path").putString(ident, "")
        SpUtil.getNamed("resource_install_sound_path").putString(ident, "")
        beanCache.remove(ident)
    }

    //删除资源文件
    private fun deleteResourceFiles(graftType: String) {
        // Install records are cleared only after file deletion returns without throwing; an
        // exception is logged and leaves every record in place.
        try {
            FileUtils.deleteAllInDir(getAggApp()?.getGraftData(graftType) ?: "")
            //清除安装记录
            getPackageIdents(graftType).forEach { ident ->
                clearInstallRecord(ident)
            }
        } catch (e: Exception) {
            L.d(
                "子包游戏--ResourceManager",
                "删除资源" + graftType + " 失败:" + e.message
            )
            return
        }
        L.d("子包游戏--ResourceManager", "删除资源" + graftType + " 成功")
    }


    //读取所有已安装的资源包信息
    fun loadInstalledResources(): List<ResourceInfoBean?>? {
        val allKeys = SpUtil.getNamed("resource_install_config").allKeys
        allKeys?.let { idents ->
            val list = ArrayList<ResourceInfoBean?>(idents.size)
            // The result holds one entry per stored key, in key order, including null for any
            // entry that did not parse, and only the parsed beans are cached.
            idents.forEach { ident ->
                val installJson =
                    SpUtil.getNamed("resource_install_config").getString(ident, "")
                val bean: ResourceInfoBean? =
                    GsonUtils.fromJson(installJson, ResourceInfoBean::class.java)
                bean?.let { beanCache[ident] = it }
                list.add(bean)
            }
            return list
        }
        // Null is returned only when the preferences report no key set.
        return null
    }

    //根据资源包标识获取资源包信息
    fun getResourceInfo(ident: String): ResourceInfoBean? {
        // The cache is checked first; on a miss the JSON is read from preferences, and an empty
        // value returns null without caching anything.
        var bean: ResourceInfoBean? = beanCache[ident]
        bean?.let {
            return it
        }
        val installJson =
            SpUtil.getNamed("resource_install_config").getString(ident, "")
        if (installJson.isNotEmpty()) {
            bean = GsonUtils.fromJson(installJson, ResourceInfoBean::class.java)
        }
        bean?.let { beanCache[ident] = it }
        bean?.let { return it }
        return null
    }

    //获取资源包路径
    fun getPackagePath(ident: String): String {
        // Returns the empty string when no package path was recorded for the ident.
        return SpUtil.getNamed("resource_install_package_path").getString(ident, "")
    }

    //获取语音包路径
    fun getSoundPath(ident: String): String {
        return SpUtil.getNamed("resource_install_sound_path").getString(ident, "")
    }


    //获取资源大小缓存
    fun getResourceSize(graftType: String): Long {
        // Reads the value last stored by refreshResourceSize, or 0 if it never ran for this graft
        // type.
        return SpUtil.getNamed("resource_install_size").getLong(graftType, 0)
    }

    //记录下载成果的资源
    fun recordDownloaded(ident: String, resourceInfoBean: ResourceInfoBean, path: String, isSound: Boolean) {
        // Each finished task lowers the counter raised in ResourceDownloadTask, and the bean JSON
        // is written only at zero; for a cocos bean with package and sound tasks the count goes
        // from 2 to 1 on the first call and from 1 to 0 on the second, which writes the config.
        resourceInfoBean.downloadTaskCount--
        if (resourceInfoBean.downloadTaskCount == 0) {
            SpUtil.getNamed("resource_install_config")
                .putString(ident, GsonUtils.toJson(resourceInfoBean))
        }
        // The path is stored on every call, so a package or sound path can exist before the bean
        // JSON is written.
        if (isSound) {
            SpUtil.getNamed("resource_install_sound_path").putString(ident, path)
        } else {
            SpUtil.getNamed("resource_install_package_path").putString(ident, path)
        }
        // Cache and GraftGameInfoManager receive the bean on every call, even before its count
        // reaches zero.
        beanCache[ident] = resourceInfoBean
        GraftGameInfoManager.updateResourceInfoBean(resourceInfoBean)
    }

    //卸载资源
    fun uninstall(graft: String) {
        // Files are deleted before the size refresh so the stored size measures what remains after
        // removal.
        L.d("子包游戏--ResourceManager", "卸载资源" + graft)
        //删除文件
        deleteResourceFiles(graft)
        //资源包大小变化
        refreshResourceSize(graft)
    }

    //刷新资源包大小
    fun refreshResourceSize(graftType: String) {
        val savePath = getAggApp()?.getGraftData(graftType)
        // With no data path available the previously stored size stays as it was.
        if (savePath.isNullOrEmpty().not()) {
            val size = getDirectorySize(savePath!!)
            L.d("子包游戏--ResourceManager", "更新" + graftType + " 资源大小:" + size)
            SpUtil.getNamed("resource_install_size").putLong(graftType, size)
        }
    }
}
