/*
 * Unpacks a task group's downloaded zip archives off the main thread and installs them as game
 * resources or sound effects. doInBackground first waits while the group's entry in the shared
 * taskStates map is true. It then unzips each TaskBean with unzipSound or unzipResource, chosen by
 * its taskTag, matches the bean to an updateList entry by the tag's text before the first colon,
 * and records it with ResourceManager. Cancellation is checked between steps and ends the run with
 * "任务取消". When every bean succeeds, the game info gets a new openTime and is saved, and the
 * listener then hears installSuccess, unzipFailed or cancelled.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.resource

import android.os.AsyncTask
import android.text.TextUtils
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType
import com.ralbetec.android.bussiness2.liteapp.agg.ifs.IGameInstallListener
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.ZipUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * description: 游戏资源解压安装
 */
internal class ResourceUnzipAndInstallTask(
    private val taskGroupBean: TaskGroupBean,
    private val updateList: List<ResourceInfoBean>,
    private val graftGameInfoBean: GraftGameInfoBean, private val iGameInstallListener:
    IGameInstallListener
) :
    AsyncTask<Void, Int, String>() {


    /**
     * Shared by every instance and keyed by task group tag; while a group's value is true, a new
     * task for that group sleeps until the value changes or the task is cancelled.
     */
    companion object {
        //key: 任务组标识
        private val taskStates = ConcurrentHashMap<String, Boolean>()
    }

    /**
     * Takes the text before the first colon of the tag, e.g. "abc:sound" gives "abc"; a tag with
     * no colon is returned whole.
     */
    private fun getPackageIdent2(taskBean: TaskBean): String {
        return taskBean.taskTag.split(":").firstOrNull() ?: ""
    }

    /**
     * Only a ":sound" tag routes a bean to unzipSound; every other bean is unzipped as a map or
     * chapter resource.
     */
    private fun isSoundTask(taskBean: TaskBean): Boolean {
        return taskBean.taskTag.contains(":sound")
    }

    private fun isUnity2dResource(taskBean: TaskBean): Boolean {
        return taskBean.taskTag.contains(".unity2d_resource")
    }


    /**
     * 解压地图/章节资源包
     */
    private fun unzipResource(taskBean: TaskBean, zipFile: File): Pair<Boolean, String> {
        //拼接解压路径
        val path = "${taskBean.path}resource${File.separator}"
        try {
            // For non-unity2d packs the whole resource directory is emptied before extraction, so
            // it ends up holding only this archive's contents; unity2d packs are extracted over
            // what is already there.
            if (!isUnity2dResource(taskBean)){
                //清空已存在的文件
                FileUtils.deleteAllInDir(path)
            }
            //解压文件
            ZipUtils.unzipFile(zipFile.absolutePath, path)
            //删除压缩包
            FileUtils.delete(zipFile.absolutePath)
        } catch (e: Exception) {
            L.d(
                "子包游戏--ResourceUnzipHelper",
                zipFile.absolutePath + "-解压失败，捕获异常：${e.message}"
            )
            // A failed extraction returns false with an empty path, so the caller marks the run
            // failed and moves on to the next bean.
            return Pair(false, "")
        }
        // The returned path is the package's subdirectory, e.g. task path "/g/" and tag "abc:map"
        // give "/g/resource/abc"; the caller checks that it exists before recording the install.
        return Pair(true, "$path${getPackageIdent2(taskBean)}")
    }

    /**
     * 解压音效文件
     */
    private fun unzipSound(taskBean: TaskBean, zipFile: File):Pair<Boolean, String> {
        //拼接解压路径
        var path = "${taskBean.path}sound${File.separator}"
        try {
            // Unity2d sound archives go into the package's folder under resource, e.g.
            // "/g/resource/abc/", instead of the sound folder; neither target is cleared first.
            if (isUnity2dResource(taskBean)){  //unity2d资源
                path = "${taskBean.path}resource${File.separator}${getPackageIdent2(taskBean)}${File.separator }"
            }
            //解压文件
            ZipUtils.unzipFile(zipFile.absolutePath, path)
            //删除压缩包
            FileUtils.delete(zipFile.absolutePath)
        } catch (e: Exception) {
            L.d(
                "子包游戏--ResourceUnzipHelper",
                zipFile.absolutePath + "-解压失败，捕获异常：${e.message}"
            )
            return Pair(false, "")

        }
        // Unlike unzipResource, this returns the extraction directory itself, not a package
        // subfolder.
        return Pair(true, path)
    }


    override fun doInBackground(vararg params: Void?): String {
        // Polls once a second; the sleep sets how often cancellation is checked, and an exception
        // during the sleep is swallowed so the loop simply checks again.
        while (taskStates[taskGroupBean.groupTag] == true) {
            if (!isCancelled) {
                try {
                    // 每隔1秒检查一次是否取消了任务
                    Thread.sleep(1000)
                    L.d(
                        "子包游戏--ResourceUnzipHelper",
                        "ResourceUnzipAndInstallTask- Thread.sleep"
                    )
                } catch (e: Exception) {

                }
            } else {
                break
            }
        }

        if (isCancelled) {
            return "任务取消"
        }
        var resultFlag = true
        for (taskBean in taskGroupBean.taskBeanList) {
            val zipFile = File("${taskBean.path}${File.separator}${taskBean.fileName}")
            // A missing archive marks the run failed, but the remaining beans are still processed.
            if (!zipFile.exists()) {
                resultFlag = false
                L.d("子包游戏--ResourceUnzipHelper", "${zipFile.absolutePath}-文件不存在，解压失败")
                continue
            }
            if(isCancelled){
                return "任务取消"
            }
            //解压文件，返回是否成功及资源文件路径
            val unzipResult = if (isSoundTask(taskBean)) {
                unzipSound(taskBean, zipFile)
            } else {
                unzipResource(taskBean, zipFile)
            }
            if(isCancelled){
                return "任务取消"
            }
            //若解压失败
            if (!unzipResult.first) {
                resultFlag = false
                //继续处理其他资源/音效
                continue
            }
            L.d("子包游戏--ResourceUnzipHelper", "解压资源文件成功，${zipFile.absolutePath}----${taskBean.taskTag}")


            if(isCancelled){
                return "任务取消"
            }
            //找到包id对应的包信息
            val resourceInfoBean = updateList.firstOrNull { it.packageIdent == getPackageIdent2(taskBean) }
            if (resourceInfoBean != null) {
                L.d("子包游戏--ResourceUnzipHelper", "安装资源: 解压后资源文件路径${unzipResult.second}")
                //判断资源文件是否存在
                if (FileUtils.isFileExists(unzipResult.second)) {

                    //记录资源/音效下载完成
                    ResourceManager.recordDownloaded(
                        resourceInfoBean.packageIdent,
                        resourceInfoBean,
                        unzipResult.second,
                        isSoundTask(taskBean)
                    )
                    L.d("子包游戏--ResourceUnzipHelper", "安装资源成功:${taskBean.taskTag}")
                    //判断安装状态
                    if (resourceInfoBean.downloadTaskCount == 0) {
                        L.d(
                            "子包游戏--ResourceUnzipHelper", "${resourceInfoBean.packageIdent} 资源解压完成，保存资源安装信息"
                        )
                    }
                } else {
                    resultFlag = false
                    L.d(
                        "子包游戏--ResourceUnzipHelper", "安装资源失败，资源解压成功，但未找到${unzipResult.second}文件目录，${zipFile.absolutePath}----${taskBean.taskTag}"
                    )
                }
            }

            if(isCancelled){
                return "任务取消"
            }
        }
        // Game info is saved only if every bean was found, unzipped and installed; one failure
        // leaves openTime and the stored info untouched.
        if (resultFlag) {
            graftGameInfoBean.openTime = System.currentTimeMillis()
            val packageIdent=graftGameInfoBean.packageIdent
            val graftType=packageIdent.toGraftType()
            GraftGameInfoManager.saveGraftGameInfoBean(graftType, graftGameInfoBean)
        }


        // An empty string means success, which onPostExecute detects with TextUtils.isEmpty.
        return if (resultFlag) "" else "解压失败"
    }

    override fun onCancelled(result: String?) {
        // After a cancel, AsyncTask calls this instead of onPostExecute, so the listener hears
        // cancelled rather than a result.
        iGameInstallListener?.cancelled()
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        if (iGameInstallListener != null) {
            // A null or empty result counts as success; any other text is passed to unzipFailed.
            if (TextUtils.isEmpty(result)) {
                iGameInstallListener.installSuccess()
            } else {
                iGameInstallListener.unzipFailed(result)
            }
        }
    }
}
