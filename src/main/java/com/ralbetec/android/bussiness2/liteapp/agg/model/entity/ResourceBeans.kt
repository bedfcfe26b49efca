/*
 * Extension properties on ResourceInfoBean that classify a package by the suffix of its
 * packageIdent and decide whether its resource or language package must be downloaded again. Both
 * update checks look up the record ResourceManager already stores for the same packageIdent and
 * compare MD5 values. On a match they also require the local path to be non-empty and to exist.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import android.text.TextUtils
import com.ralbetec.android.base.util.L
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceManager
import com.ralbetec.android.util.FileUtils

/**
 * Example: an ident ending in ".cocos_resource" matches, but one that is exactly "cocos_resource"
 * with no dot does not.
 */
val ResourceInfoBean.isCocosResource get() = packageIdent.endsWith("." + "cocos_resource")
val ResourceInfoBean.isUnity2dResource get() = packageIdent.endsWith("." + "unity2d_resource")
val ResourceInfoBean.isOtherResource get() = !(this.isCocosResource || this.isUnity2dResource)
/**
 * 是否需要更新 资源 和 语音包
 */
val ResourceInfoBean.needsUpdate: Boolean get() = this.isPackageNeedUpdate || this.isLangNeedUpdate

val ResourceInfoBean.isPackageNeedUpdate: Boolean
    get() {
        // With no stored record the package has never been installed, so the elvis branch reports
        // an update is needed.
        ResourceManager.getResourceInfo(packageIdent)?.let { oldResourceInfo ->
            val resource = packageFileInfo
            if (resource != null && !TextUtils.isEmpty(resource.fileMD5)) {
                if (resource.fileMD5 == oldResourceInfo.packageFileInfo?.fileMD5) {
                    val resourcePath =
                        ResourceManager.getPackagePath(oldResourceInfo.packageIdent)
                    return resourcePath.isEmpty() || !FileUtils.isFileExists(resourcePath)
                } else {
                    return true
                }
            }
            // Reached only when the new packageFileInfo is null or its MD5 is empty; the update is
            // then skipped.
            L.d(
                "子包游戏--ResourceInfoBean",
                "$packageIdent 资源包资源信息异常，packageFileInfo为空 或者 packageFileInfo.fileUrlData 为空，资源包不下载更新"
            )
            return false
        }?:let {
            return true
        }
    }

val ResourceInfoBean.isLangNeedUpdate: Boolean
    get() {
        val lang = langFileInfo
        // Unlike the package check, missing or empty language URL data returns false before any
        // stored record is looked up. So no language download happens even when nothing is
        // installed.
        return if (lang?.fileUrlData?.isNotEmpty() == true) {
            ResourceManager.getResourceInfo(packageIdent)?.let { oldResourceInfo ->
                if (lang.fileMD5 == oldResourceInfo.langFileInfo?.fileMD5) {
                    val soundPath =
                        ResourceManager.getSoundPath(oldResourceInfo.packageIdent)
                    return soundPath.isEmpty() || !FileUtils.isFileExists(soundPath)
                } else { //filemd5 不同就需要更新
                    return true
                }
            }?:let {
                return true
            }
        } else {
            L.d(
                "子包游戏--ResourceInfoBean",
                "$packageIdent 语音包资源信息异常，langFileInfo 或者 langFileInfo.fileUrlData 为空, 语音包不下载更新"
            )
            false
        }
    }
