/*
 * Wraps one component config together with its resource directory. It tracks whether the component
 * has been used, storing that flag in the preference cache keyed by the component's classify
 * value. isNewAndUnused uses the flag to drop the new tag once the component is used.
 */
package com.ralbetec.jalnoren.color.ui.view.dress

import com.jalnoren.color.app.inithelper.config.ModelCompItemBean
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import java.io.File

data class DressUpCompItem(
    val inClassify:String,
    val resDir:String,
    val cover:String,
    val classifyFocus:Boolean,
    val item : ModelCompItemBean,
    var compExist : Boolean
){
    // 桥接到 PackageDownloadInfo
    var downloadInfo: PackageDownloadInfo? = null

    fun isConfigExist() = FileUtils.isFileExists(File(resDir, "config.json"))

    /**
     * Read once at construction. The setter updates the field at once and writes the cache
     * asynchronously.
     */
    var used: Boolean = SpCacheUtils.get<Boolean>(SpKeyColor.ModelCompUsed, item.classify)
        set(value) {
            field = value
            SpCacheUtils.putCachedWithSuffixAsync(SpKeyColor.ModelCompUsed, item.classify, value)
        }

    fun isNewAndUnused(): Boolean {
        return item.isNewTag() && !used
    }
}
