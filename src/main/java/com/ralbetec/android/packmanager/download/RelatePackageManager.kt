/*
 * Downloads and installs a main game's related sub-packages one at a time and collects where each
 * one lives on disk. JSON config strings are parsed into package IDs, and server info is fetched
 * for those IDs. Each entry is then skipped, or downloaded and then unzipped and installed. The
 * next entry starts only from the previous entry's completion path, by calling
 * processRelatePackageAt with index + 1, so every call in one run shares the same allPkgPaths
 * list. The run ends with a single onRelatePackagesReady carrying that list, or with onFailure at
 * the first download or unzip error.
 */
package com.ralbetec.android.packmanager.download

import android.text.TextUtils
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameServiceGameInfoCallBack
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.packmanager.bean.GameDownloadUrlResponse
import com.ralbetec.android.util.GsonUtils

/**
 * 关联子包管理器（工具类）
 *
 * 处理游戏关联子包（RelatePackage）的下载、安装逻辑。
 *
 * 功能说明：
 * 1. 解析 RelatePackageConfig 中的包 id 列表
 * 2. 请求包 id 列表的服务端信息
 * 3. 逐个下载、解压、安装关联子包
 * 4. 把每个关联子包信息填入 PkgPath 列表
 */
object RelatePackageManager {

    private const val TAG = "子包游戏--RelatePackageManager"

    /**
     * 加载并安装所有关联子包
     *
     * @param mainBean 主游戏信息（ServiceGameInfoBean）
     * @param engineType 引擎类型（EngineType）
     * @param relateConfig 关联子包配置列表（JSON 字符串格式）
     * @param callback 完成或失败回调
     */
    @JvmStatic
    fun loadRelatePackages(
        mainBean: ServiceGameInfoBean, engineType: Int,
        relateConfig: List<String>?, callback: IRelatePackageCallback
    ) {
        // 1. 解析关联子包配置，获取包 id 列表
        val packageIDList = ArrayList<Int>()
        // A null config list acts like an empty one and blank strings are skipped. A malformed
        // entry is only logged, so the other entries still add their IDs. For example, one entry
        // listing IDs 3 and 7 plus one malformed entry gives [3, 7].
        relateConfig?.forEach { configStr ->
            if (TextUtils.isEmpty(configStr)) return@forEach
            try {
                val config = GsonUtils.fromJson(configStr, GameDownloadUrlResponse.RelatePackageListBean::class.java)
                config?.PackageList?.forEach { item ->
                    packageIDList.add(item.PackageID)
                }
            } catch (e: Exception) {
                L.d(TAG, "解析关联子包配置失败 $configStr , ${e.message}")
            }
        }
        // With no IDs, no server request is made and the caller gets an empty list rather than a
        // failure.
        if (packageIDList.isEmpty()) {
            L.d(TAG, "关联子包ID列表为空")
            callback.onRelatePackagesReady(arrayListOf())
            return
        }
        L.d(TAG, "关联子包ID列表：$packageIDList")

        // 2. 请求关联子包的服务端信息
        val plugin = BBPackManager.getSingleton()
        // The collected IDs are spread into the request's vararg parameter, and the rest of the
        // flow runs inside these callbacks.
        plugin.getGameServerInfoBean(object : IGameServiceGameInfoCallBack {
            override fun onError(errorInfo: String) {
                L.d(TAG, "获取关联子包信息失败 $errorInfo")
                callback.onFailure(errorInfo)
            }

            // The result is cast without checking its elements, so every element is assumed to be
            // a ServiceGameInfoBean. An empty or null result ends the run with an empty list.
            override fun onSuccess(gameinfos: MutableList<Any?>?) {
                @Suppress("UNCHECKED_CAST")
                val gameInfoList = gameinfos as MutableList<ServiceGameInfoBean>?
                if (gameInfoList.isNullOrEmpty()) {
                    L.d(TAG, "获取关联子包服务端信息为空")
                    callback.onRelatePackagesReady(arrayListOf())
                    return
                }
                // 收集所有下载完成的子包 PkgPath
                val allPkgPaths = arrayListOf<GameInfoBean.PkgPath>()
                // 逐个处理关联子包
                processRelatePackageAt(gameInfoList, 0, engineType, mainBean, allPkgPaths, callback)
            }
        }, *packageIDList.toIntArray())
    }

    /**
     * 递归逐个处理关联子包（下载 → 解压 → 安装 → 下一个）
     *
     * @param list 关联子包信息列表
     * @param index 当前处理索引
     * @param engineType 引擎类型
     * @param mainBean 主游戏信息
     * @param allPkgPaths 收集的关联子包 PkgPath
     * @param callback 回调
     */
    private fun processRelatePackageAt(
        list: MutableList<ServiceGameInfoBean>, index: Int,
        engineType: Int, mainBean: ServiceGameInfoBean,
        allPkgPaths: ArrayList<GameInfoBean.PkgPath>, callback: IRelatePackageCallback
    ) {
        // Stops the chain once the index passes the end. With three entries, the call after index
        // 2 finishes arrives with index 3 and reports everything collected.
        if (index >= list.size) {
            L.d(TAG, "关联子包下载安装全部完成，size=${allPkgPaths.size}")
            callback.onRelatePackagesReady(allPkgPaths)
            return
        }
        // Skipped entries recurse at once on the same call stack, while downloaded entries
        // continue from the later callbacks.
        val relateBean = list[index]
        L.d(
            TAG, "开始下载关联子包[$index/${list.size}] packageID=${relateBean.packageID}" +
                    " packageIdent=${relateBean.packageIdent}"
        )

        // 检查是否需要更新
        val server = BBPackManager.getSingleton().getPackageUpdateInfoCacheMap()[relateBean.packageID]
        // Update info is looked up in a cache keyed by packageID. The log treats mode 0 as already
        // up to date, and the path is still recorded. If the cache has no entry, the package is
        // downloaded.
        if (server != null && BBPackManager.getSingleton().queryUpdateMode(server) == 0) {
            L.d(TAG, "关联子包[${relateBean.packageIdent}]无需更新，跳过下载")
            addPkgPath(relateBean, engineType, allPkgPaths)
            processRelatePackageAt(list, index + 1, engineType, mainBean, allPkgPaths, callback)
            return
        }

        // Filled in by isUrlValid so that onFinish can pass the download info to the install step.
        // It stays null if isUrlValid is never called.
        var gameDownloadUrlBean: GameDownloadUrlBean? = null
        PackageDownloadManager.startDownload(
            relateBean, object : DownloadCallback {
                // Accepts every URL. Its only use here is to capture the bean.
                override fun isUrlValid(bean: GameDownloadUrlBean?): Boolean {
                    gameDownloadUrlBean = bean
                    return true
                }

                override fun onStatusChanged(progress: Int) {
                    // 关联子包不需要上报进度，忽略
                }

                override fun onCancel() {
                    // 关联子包不需要处理取消
                }

                override fun onDownloadSuccess(bean: TaskGroupBean?) {
                    // 关联子包不需要处理下载成功回调
                }

                // Error type 5 continues the chain like a skip. Any other type calls onFailure,
                // and then neither the remaining entries nor onRelatePackagesReady are reached.
                override fun onError(errorType: Int, taskName: String?, errorInfo: String?) {
                    when (errorType) {
                        // 游戏已安装
                        5 -> {
                            L.d(TAG, "关联子包[${relateBean.packageIdent}]已安装无需下载")
                            addPkgPath(relateBean, engineType, allPkgPaths)
                            processRelatePackageAt(
                                list, index + 1, engineType, mainBean, allPkgPaths, callback
                            )
                        }

                        else -> {
                            L.d(
                                TAG, "关联子包[${relateBean.packageIdent}]下载失败 $errorInfo"
                            )
                            callback.onFailure("关联子包下载失败${errorInfo ?: ""}")
                        }
                    }
                }

                // Only starts the install. The chain moves on from the install callbacks, not from
                // here.
                override fun onFinish() {
                    // 下载完成，安装当前关联子包
                    installRelatePackage(
                        relateBean, gameDownloadUrlBean, list, index,
                        engineType, mainBean, allPkgPaths, callback
                    )
                }
            }
        )
    }

    /**
     * 安装单个关联子包（解压+安装）
     */
    private fun installRelatePackage(
        relateBean: ServiceGameInfoBean, downloadUrlBean: GameDownloadUrlBean?,
        list: MutableList<ServiceGameInfoBean>, index: Int,
        engineType: Int, mainBean: ServiceGameInfoBean,
        allPkgPaths: ArrayList<GameInfoBean.PkgPath>, callback: IRelatePackageCallback
    ) {
        val pkgFile = downloadUrlBean?.packageFileInfo
        val soundFile = downloadUrlBean?.langFileInfo
        // The install bean needs both the package file info and the language file info. If either
        // is missing, the install is skipped but the path is still recorded and the next entry
        // runs.
        if (pkgFile == null || soundFile == null) {
            L.d(
                TAG, "关联子包下载地址为空，跳过安装"
            )
            addPkgPath(relateBean, engineType, allPkgPaths)
            processRelatePackageAt(list, index + 1, engineType, mainBean, allPkgPaths, callback)
            return
        }
        // The arguments are positional. Null fields of the sub-package become empty strings, and
        // clientTag comes from the main game.
        val installBean = GameInfoBean<Any>(
            engineType, relateBean.packageID ?: "", relateBean.packageIdent ?: "",
            pkgFile.fileMD5, soundFile.fileMD5, soundFile.lang, "",
            relateBean.packageTitle ?: "", relateBean.packageDesc ?: "",
            "", "", "", false, false, mainBean.clientTag ?: ""
        )
        // The version comes from the package file info and is widened to Long.
        installBean.verID = pkgFile.verID.toLong()
        installBean.isInnerPackage = true // 关联子包标记为内置
        L.d(TAG, "开始安装关联子包[${relateBean.packageIdent}]")
        BBPackManager.getSingleton()
            .unzipAndInstallGame(
                installBean, object : IGameInstallListener {
                    override fun installSuccess() {
                        L.d(TAG, "关联子包[${relateBean.packageIdent}]安装成功")
                        addPkgPath(relateBean, engineType, allPkgPaths)
                        processRelatePackageAt(
                            list, index + 1, engineType, mainBean, allPkgPaths, callback
                        )
                    }

                    // An unzip failure ends the whole run through onFailure. Later entries are not
                    // processed.
                    override fun unzipFailed(errorInfo: String) {
                        L.d(
                            TAG, "关联子包[${relateBean.packageIdent}]解压失败 $errorInfo"
                        )
                        callback.onFailure("关联子包解压失败$errorInfo")
                    }
                }
            )
    }

    /**
     * 把关联子包的 PkgPath 添加到列表
     */
    private fun addPkgPath(
        relateBean: ServiceGameInfoBean, engineType: Int,
        allPkgPaths: ArrayList<GameInfoBean.PkgPath>
    ) {
        // Entries without an ident add nothing, so the returned list can be shorter than the
        // server list.
        val relateIdent = relateBean.packageIdent
        if (TextUtils.isEmpty(relateIdent)) return

        val installedInfo = BBPackManager.getSingleton()
            .getInstallGameInfo(relateBean.packageID ?: "")
        // Prefers the subpkgPath from the installed record. Otherwise the resource root is joined
        // with the ident, so root "/res/" and ident "abc" give "/res/abc". If the root is null,
        // the path is just the ident.
        var pkgPath = installedInfo?.subpkgPath?.takeIf { !TextUtils.isEmpty(it) }
        if (pkgPath == null) {
            pkgPath = (BBPackManager.getSingleton()
                .getGameResourcePath(relateIdent, engineType) ?: "") + relateIdent
        }
        // Uses the installed subsoundPath, then getGameSoundPath, then an empty string. Unlike
        // pkgPath, the ident is not appended.
        val soundPath = installedInfo?.subsoundPath?.takeIf { !TextUtils.isEmpty(it) }
            ?: BBPackManager.getSingleton().getGameSoundPath(relateIdent, engineType) ?: ""

        val pkgPathItem = GameInfoBean.PkgPath()
        pkgPathItem.ident = relateIdent
        pkgPathItem.pkgPath = pkgPath
        pkgPathItem.soundPath = soundPath
        allPkgPaths.add(pkgPathItem)
    }
}
