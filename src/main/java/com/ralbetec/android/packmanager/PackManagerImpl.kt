/*
 * Keeps track of game sub-packages installed on the device. Each install is stored as a JSON
 * GameInfoBean in the named preference store "sp_name_game_install_config", keyed by package id,
 * and all on-disk paths are built under filesDir/game_resource. Unzip and install runs through one
 * AsyncTask at a time. Download-URL, server-info and update lookups go through a lazily created
 * GameApiPresenter and report back through callbacks. Update responses are cached in
 * updateInfoMap, which getUpdateInfo, checkUpdateStatus and isGameHidden read, so those methods
 * see nothing until an update request has finished.
 */
package com.ralbetec.android.packmanager

import android.os.AsyncTask
import android.text.TextUtils
import android.util.ArrayMap
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameUpdateInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameDownloadUrlCallBack
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameServiceGameInfoCallBack
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameUpdateCallBack
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IPackManager
import com.ralbetec.android.packmanager.bean.GameDownloadUrlResponse
import com.ralbetec.android.packmanager.bean.GameUpdataRequestBean
import com.ralbetec.android.packmanager.bean.GameUpdateInfoBeanResponse
import com.ralbetec.android.packmanager.bean.ServiceGameInfoBeanResponse
import com.ralbetec.android.packmanager.net.GameApiPresenter
import com.ralbetec.android.protocolagent.base.UrlManager
import com.ralbetec.android.protocolagent.utils.GameConfigSpUtil
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.ThreadUtils
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class PackManagerImpl : IPackManager {

    /**
     * Created on the first network request and then shared by the download-URL, server-info and
     * update-info requests.
     */
    private val gameApiPresenter: GameApiPresenter by lazy {
        GameApiPresenter()
    }

    /**
     * Holds at most one task, because startUnzipAndInstall cancels and drops the previous task
     * before storing a new one.
     */
    private var unzipTask: UnzipAndInstallGameTask? = null

    /**
     * The default is 400 * 1024 * 1024 = 419,430,400 bytes, and it can only be changed through
     * setMinMemorySize.
     */
    private var minMemorySize: Long = 400L * 1024 * 1024

    /**
     * Keyed by packageID as a decimal string, so packageID 123 is stored under "123". Later
     * responses overwrite entries with the same id, and this class never removes any.
     */
    val updateInfoMap = ArrayMap<String, GameUpdateInfoBean>()

    var resourceType = "X2"


   /**
    * A negative argument is ignored and the previous value stays, while zero is accepted.
    */
   fun setMinMemorySize(minMemorySize: Long) {
        if (minMemorySize >= 0) {
            this.minMemorySize = minMemorySize
        }
    }

    fun getMinMemorySize(): Long {
        return minMemorySize
    }

    /**
     * Works only when an install record exists for the id. Without a record, nothing is deleted,
     * files included.
     */
    fun deleteGameResources(id: String?, isCleanGameRecord: Boolean) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        val gameInfoBean = getGameInfoBean(id)
        gameInfoBean?.let { result ->
            SpUtil.getNamed("sp_name_game_install_config").remove(id)
            val ident = result.ident
            if (!TextUtils.isEmpty(ident)) {
                if (isCleanGameRecord) {
                    // Resets the scene index to 0 and sets the first-launch flag to true, so the
                    // next launch starts fresh.
                    initGameConfig(ident)
                }
                // Runs on the single-thread executor, and the deletion result is ignored in
                // onSuccess.
                ThreadUtils.executeBySingle(object : ThreadUtils.SimpleTask<Boolean?>() {
                    override fun doInBackground(): Boolean {
                        return FileUtils.deleteAllInDir(getGameResourceDir(ident))
                    }

                    override fun onSuccess(result: Boolean?) {}
                })
            }
        }
    }

    fun startUnzipAndInstall(
        gameInfoBean: GameInfoBean<*>?,
        unzipListener: IGameInstallListener?
    ) {
        // Both arguments are required. If either is null the call does nothing and any task
        // already running keeps going.
        if (gameInfoBean != null && unzipListener != null) {
            // Cancels first so that two unzip tasks never write the same install at the same time
            // through this instance.
            cancelUnzipTask()
            unzipTask = UnzipAndInstallGameTask(gameInfoBean, unzipListener)
            unzipTask!!.execute()
        }
    }

    /**
     * Validates the bean, then persists it, overwriting any earlier record with the same id.
     */
    fun saveGameInfo(gameInfoBean: GameInfoBean<*>?): Boolean {
        if (gameInfoBean == null) {
            return false
        }
        if (!checkGameInfo(gameInfoBean)) {
            return false
        }
        // 此处逻辑是：安装前把 scene 刷成已安装子包的 scene
        val existsGameConfig = SpUtil.getNamed("sp_name_game_install_config")
            .getString(gameInfoBean.id, "")
        if (!TextUtils.isEmpty(existsGameConfig)) {
            // The stored JSON is parsed only to recover its scene, which replaces the incoming
            // scene when it is non-empty. All other stored fields are discarded.
            val existGameInfoBean = GsonUtils.fromJson(existsGameConfig, GameInfoBean::class.java)
            if (existGameInfoBean != null && !TextUtils.isEmpty(existGameInfoBean.scene)) {
                gameInfoBean.scene = existGameInfoBean.scene
            }
        }
        SpUtil.getNamed("sp_name_game_install_config").putString(
            gameInfoBean.id,
            GsonUtils.toJson(gameInfoBean)
        )
        return true
    }

    /**
     * Default packages need only a non-empty id and ident. Other packages also need non-empty
     * subpkgPath and subsoundPath, and subpkgPath must be a directory with at least one entry.
     * subsoundPath is only checked for being non-empty, not on disk.
     */
    fun checkGameInfo(gameInfoBean: GameInfoBean<*>): Boolean {
        if (gameInfoBean.isDefault) {
            // 校验 默认子包 将id和ident作为最基本的约束
            return !TextUtils.isEmpty(gameInfoBean.id) && !TextUtils.isEmpty(
                gameInfoBean
                    .ident,
            )
        }

        val ret =
            if (!TextUtils.isEmpty(gameInfoBean.id) && !TextUtils.isEmpty(gameInfoBean.ident) &&
                !TextUtils.isEmpty(gameInfoBean.subpkgPath) &&
                !TextUtils.isEmpty(gameInfoBean.subsoundPath)
            ) {
                if (FileUtils.isDir(gameInfoBean.subpkgPath) &&
                    !FileUtils
                        .listFilesInDir(gameInfoBean.subpkgPath).isEmpty()
                ) {
                    true
                } else {
                    L.d(
                        "子包游戏--PackManagerImpl",
                        "校验gameInfoBean未通过:游戏资源路径异常 " + gameInfoBean.subpkgPath,
                    )
                    false
                }
            } else {
                L.d(
                    "子包游戏--PackManagerImpl",
                    "校验gameInfoBean未通过:id=" + gameInfoBean.id
                            + ",ident=" + gameInfoBean.ident
                            + ",subpkgPath=" + gameInfoBean.subpkgPath
                            + ",subsoundPath=" + gameInfoBean.subsoundPath,
                )
                false
            }


        return ret
    }

    fun cancelUnzipAndInstall() {
        cancelUnzipTask()
    }

    private fun cancelUnzipTask() {
        // Only a RUNNING task is cancelled. A pending or finished task is simply dropped, and the
        // reference is cleared in every case.
        if (unzipTask != null && unzipTask!!.status == AsyncTask.Status.RUNNING) {
            unzipTask!!.cancel(true)
        }
        unzipTask = null
    }

    /**
     * The scene index lives in GameConfigSpUtil under the "subspack" parameter, keyed by ident.
     * The first-launch flag lives in a separate store, so both must be reset together.
     */
    fun initGameConfig(gameIdent: String) {
        if (TextUtils.isEmpty(gameIdent)) {
            return
        }
        // 重置游戏场景索引
        GameConfigSpUtil.getInstance().getParam("subspack")
            .putInt(gameIdent, "config_scene_index", 0)

        // 初始化游戏首次启动标记
        setFirstLaunch(gameIdent, true)
    }


    fun getInstalledGames(): ArrayList<GameInfoBean<*>> {
        return getInstalledGameList(false)
    }

    /**
     * Walks every key in the install store, skipping records that fail to parse and always
     * excluding inner packages. Default packages are included only when includeDefault is true.
     * The order follows the preference key set.
     */
    fun getInstalledGameList(includeDefault: Boolean): ArrayList<GameInfoBean<*>> {
        val installGameIds = SpUtil.getNamed("sp_name_game_install_config").allKeys
        val gameList = ArrayList<GameInfoBean<*>>()
        for (id in installGameIds) {
            val gameInfoBean = getGameInfoBean(id)
            // 过滤内置游戏
            if (gameInfoBean != null && !gameInfoBean.isInnerPackage) {
                if (includeDefault || !gameInfoBean.isDefault) {
                    gameList.add(gameInfoBean)
                }
            }
        }
        return gameList

    }

    fun getCocosPatchPath(): String {
        // For example, this yields <filesDir>/game_resource/patch/cocos/, and the directory is
        // created if missing.
        val patchDir = getGameResourceDir("patch") + "cocos" + File.separator
        FileUtils.createOrExistsDir(patchDir)
        return patchDir
    }

    /**
     * For ident "abc" this returns <filesDir>/game_resource/game_record_data/abc/ and creates the
     * directory. An empty ident returns "" without touching the disk.
     */
    override fun getGameRecordDataPath(ident: String?): String {
        if (TextUtils.isEmpty(ident)) {
            return ""
        }
        val path = BBModuleManager.getContext().filesDir.absolutePath + File.separator +
                "game_resource" + File.separator +
                "game_record_data" + File.separator + ident + File.separator
        FileUtils.createOrExistsDir(path)
        return path
    }

    override fun getGameResourcePath(ident: String?, gameEngineType: Int): String? {
        if (TextUtils.isEmpty(ident)) {
            return null
        }
        var resPath = ""
        // Engine type 0 nests a resource/ subfolder under the game directory, while types 1 and 2
        // use the game directory itself. Any other type returns an empty path.
        when (gameEngineType) {
            0 -> resPath =
                ("${getGameResourceDir(ident)}resource${File.separator}")
            1, 2 -> resPath = getGameResourceDir(ident)
        }
        FileUtils.createOrExistsDir(resPath)
        return resPath
    }

    override fun getGameSoundPath(ident: String?, gameEngineType: Int): String? {
        if (TextUtils.isEmpty(ident)) {
            return null
        }
        var soundPath = ""
        // Type 0 gives <game dir>sound with no trailing separator, unlike the resource path. Types
        // 1 and 2 share the game directory with resources.
        when (gameEngineType) {
            0 -> soundPath =
                "${getGameResourceDir(ident)}sound"
            1, 2 -> soundPath = getGameResourceDir(ident)
        }
        FileUtils.createOrExistsDir(soundPath)
        return soundPath
    }

    fun requestGameDownloadUrl(id: Int, callback: IGameDownloadUrlCallBack?) {

        // An id of 0 is answered with onSuccess(null) right away, without a network request.
        if(id==0){
            callback?.onSuccess(null)
            return
        }

        // beginTime is taken before the request, so the value passed to onProgress is the full
        // round-trip time in milliseconds.
        val beginTime = System.currentTimeMillis()
        val url =
            "${UrlManager.getInstance().packageDataHost}${UrlManager.getInstance().packageFilePath}"

        // Both subscribe and observe use the io scheduler, so every callback method here runs on a
        // background thread, not the main thread.
        gameApiPresenter.fetchDownloadUrl(id)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<BaseResponse<GameDownloadUrlResponse>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(gameDownloadUrlBeanBaseResponse: BaseResponse<GameDownloadUrlResponse>) {
                    L.d(
                        "子包游戏--PackManagerImpl",
                        "获取下载地址响应 isSuccess=${gameDownloadUrlBeanBaseResponse.isSuccess()} code=${gameDownloadUrlBeanBaseResponse.code}"
                    )
                    // The response body is inspected whatever isSuccess says. A callback can
                    // therefore get onProgress or onFailed first and then onSuccess with the
                    // parsed data or null.
                    if (gameDownloadUrlBeanBaseResponse.isSuccess) {
                        callback?.onProgress(
                            url,
                            System.currentTimeMillis() - beginTime
                        )
                    } else {
                        callback?.onFailed(
                            url,
                            gameDownloadUrlBeanBaseResponse.code,
                            gameDownloadUrlBeanBaseResponse.message
                        )
                    }
                    if (gameDownloadUrlBeanBaseResponse.data != null && gameDownloadUrlBeanBaseResponse.data!!.fileDataInfo != null) {
                        val fileDataInfo = gameDownloadUrlBeanBaseResponse.data!!.fileDataInfo
                        if (fileDataInfo == null) {
                            L.d(
                                "子包游戏--PackManagerImpl",
                                "获取下载地址响应 fileDataInfo 为空",
                            )

                            notifyDownloadUrl(null)
                            return
                        }
                        val configData = gameDownloadUrlBeanBaseResponse.data!!.configData
                        L.d(
                            "子包游戏--PackManagerImpl",
                            "关联子包配置 configData=${configData != null} relatePackageConfig=${configData?.relatePackageConfig != null} size=${configData?.relatePackageConfig?.size ?: 0}"
                        )
                        // Copies only non-empty data strings into a new list that replaces
                        // fileDataInfo.relatePackageConfig. If relatePackageConfig is null, the
                        // field is left as received.
                        configData?.let {
                            if (configData.relatePackageConfig != null) {
                                val list = ArrayList<String>()
                                for (relatePackageConfigResponse in configData.relatePackageConfig!!) {
                                    L.d(
                                        "子包游戏--PackManagerImpl",
                                        "关联子包配置 data=${relatePackageConfigResponse.data}"
                                    )
                                    if(!TextUtils.isEmpty(relatePackageConfigResponse.data)){
                                        list.add(relatePackageConfigResponse.data)
                                    }
                                }
                                fileDataInfo.relatePackageConfig = list
                            }
                        }
                        notifyDownloadUrl(fileDataInfo)
                        return
                    }
                    L.d(
                        "子包游戏--PackManagerImpl",
                        "获取下载地址响应 data 或 fileDataInfo 为空"
                    )

                    notifyDownloadUrl(null)
                }

                // On a transport error the callback gets onSuccess(null) first, then onFailed with
                // an empty code and the exception message, or "fetch_unknown" when the message is
                // null.
                override fun onError(t: Throwable) {
                    notifyDownloadUrl(null)
                    callback?.onFailed(
                        url,
                        "",
                        t.message?:"fetch_unknown"
                    )
                }

                private fun notifyDownloadUrl(gameDownloadUrlBean: GameDownloadUrlBean?) {
                    callback?.onSuccess(gameDownloadUrlBean)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Builds <filesDir>/game_resource/<ident>/ with a trailing separator, which is why callers
     * append names directly. It does not create the directory.
     */
    fun getGameResourceDir(ident: String?): String {
        return (
                BBModuleManager.getContext().filesDir.absolutePath + File.separator +
                        "game_resource" + File.separator + ident + File.separator)
    }

    fun requestGameServerInfo(
        callback: IGameServiceGameInfoCallBack?,
        vararg id: Int
    ) {
        // An empty id list is answered with an empty list and no request. Responses arrive on the
        // main thread.
        if(id.isEmpty()){
            callback?.onSuccess(ArrayList<Any>())
            return
        }

        gameApiPresenter.fetchServiceGameInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<ServiceGameInfoBeanResponse>> {
                override fun onSubscribe(d: Disposable) {}
                // A missing data object or packageList is reported as an empty list, so onSuccess
                // never receives null from this method. Transport errors go to onError instead.
                override fun onNext(serviceGameInfoBeanInfoBaseResponse: BaseResponse<ServiceGameInfoBeanResponse>) {
                    val data = serviceGameInfoBeanInfoBaseResponse.data
                    if (data == null) {
                        notifyServerInfo(null)
                        return
                    }
                    val packageList = data.packageList
                    if (packageList != null) {
                        notifyServerInfo(packageList)
                        return
                    }
                    notifyServerInfo(null)
                }

                override fun onError(t: Throwable) {
                    callback?.onError(t.message)
                }

                override fun onComplete() {}
                private fun notifyServerInfo(
                    serviceGameInfoBeanList: List<*>?,
                ) {
                    callback?.onSuccess(serviceGameInfoBeanList ?: ArrayList<Any>())
                }
            })
    }

    /**
     * Only the solibpath directory is created. The returned file path may not exist yet.
     */
    fun getSoLibPath(): String? {
        val soLibPath = getGameResourceDir("solibpath")
        FileUtils.createOrExistsDir(soLibPath)
        return soLibPath + "libcocos2dlua.so"
    }

    /**
     * Returns null for an empty id, a missing record or an empty stored string. Otherwise the
     * stored JSON is parsed with GsonUtils.
     */
    fun getGameInfoBean(id: String?): GameInfoBean<*>? {
        if (TextUtils.isEmpty(id)) {
            return null
        }
        val localConfig = SpUtil.getNamed("sp_name_game_install_config").getString(id, "")
        return if (TextUtils.isEmpty(localConfig)) null else GsonUtils.fromJson(
            localConfig,
            GameInfoBean::class.java
        )
    }

    fun requestUpdateGameInfo() {
        loadUpdateGameInfo(null)
    }

    fun requestUpdateGameInfoWithCallback(callback: IGameUpdateCallBack?) {
        loadUpdateGameInfo(callback)
    }

    /**
     * Reads every stored record. With none installed it calls onUpdateFound(null) and returns
     * without calling onFinish and without any request.
     */
    private fun loadUpdateGameInfo(callback: IGameUpdateCallBack?) {
        val installGameBeanList = ArrayList<GameInfoBean<*>>()
        for (id in SpUtil.getNamed("sp_name_game_install_config").allKeys) {
            getGameInfoBean(id)?.let {
                installGameBeanList.add(it)
            }
        }
        if (installGameBeanList.isEmpty()) {
            callback?.onUpdateFound(null)
            return
        }


        val gameUpdateRequestBeanList = ArrayList<GameUpdataRequestBean>()
        for (gameInfoBean in installGameBeanList) {
            // Default packages and records with an empty id are left out of the request. An id
            // that is not an integer, such as "12a", is logged and skipped by the parse below.
            if (TextUtils.isEmpty(gameInfoBean.id) || gameInfoBean.isDefault) {
                L.d(
                    "子包游戏--PackManagerImpl",
                    "请求已安装子包更新信息 被过滤 " + gameInfoBean.id + " ,内置子包 = " + gameInfoBean.isDefault
                )
                continue
            }
            val id: Int
            id = try {
                Integer.parseInt(gameInfoBean.id)
            } catch (e: Exception) {
                e.printStackTrace()
                continue
            }
            val gameUpdateRequestBean = GameUpdataRequestBean()
            gameUpdateRequestBean.packageID = id
            gameUpdateRequestBean.packageIdent = gameInfoBean.ident
            gameUpdateRequestBean.lang = gameInfoBean.language
            gameUpdateRequestBeanList.add(gameUpdateRequestBean)
        }

        // The request is sent even when filtering left the list empty, for example when every
        // installed package is a default package.
        gameApiPresenter.fetchGameUpdateInfo(gameUpdateRequestBeanList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<GameUpdateInfoBeanResponse>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(listBaseResponse: BaseResponse<GameUpdateInfoBeanResponse>) {
                    // onFinish comes before the results are stored. On error, onFinish is
                    // called as well.
                    callback?.onFinish()
                    val data = listBaseResponse.data
                    if (data == null) {
                        notifyUpdateInfo(null)
                        return
                    }
                    notifyUpdateInfo(data.packageInfoList)
                }

                override fun onError(t: Throwable) {
                    callback?.onFinish()
                    notifyUpdateInfo(null)
                }

                override fun onComplete() {}
                // The callback always gets onUpdateFound(null). The fetched results reach callers
                // only through updateInfoMap, for example via getUpdateInfo.
                fun notifyUpdateInfo(list: List<GameUpdateInfoBean>?) {
                    saveUpdateInfoList(list)
                    callback?.onUpdateFound(null)
                }
            })
    }


    // 对比本地已安装包与服务端的MD5和语言，判断是否需要更新
    private fun needsUpdate(
        updateInfoBean: GameUpdateInfoBean?,
        gameInfoBean: GameInfoBean<*>?
    ): Boolean {
        // If the package MD5 differs, the result is true only when getIsAllowUpdateByPercent() is
        // true. If only the language file MD5 or language differs, the result is true either way.
        // With both langFileInfo and packageFileInfo null, nothing differs and the result is
        // false.
        if (updateInfoBean != null) {
            if (gameInfoBean != null) {
                var needsUpdateLangPackage = false
                var needsUpdateLang = false
                val langFileInfo = updateInfoBean.langFileInfo
                if (langFileInfo != null && gameInfoBean.subsoundMD5 != langFileInfo.fileMD5) {
                    needsUpdateLangPackage = true
                }
                if (langFileInfo != null && gameInfoBean.language != langFileInfo.lang) {
                    needsUpdateLang = true
                }
                var needsUpdateGamePackage = false
                val packageFileInfo = updateInfoBean.packageFileInfo
                if (packageFileInfo != null && gameInfoBean.subPakcageMD5 != packageFileInfo.fileMD5) {
                    needsUpdateGamePackage = true
                }
                if ((needsUpdateGamePackage || needsUpdateLang || needsUpdateLangPackage) && updateInfoBean.getIsAllowUpdateByPercent()) {
                    return true
                }
                return  !needsUpdateGamePackage && (needsUpdateLangPackage || needsUpdateLang)
            }
        }
        return false
    }

    private fun saveUpdateInfoList(list: List<GameUpdateInfoBean>?) {
        // A null list leaves the cache untouched. Entries are added or overwritten but never
        // cleared.
        if (list != null) {

            for (gameUpdateInfoBean in list) {
                updateInfoMap.put("${gameUpdateInfoBean.packageID}", gameUpdateInfoBean)
            }
        }
    }




    /**
     * Answers from the cache only, so callback.onUpdateFound receives null for ids not yet
     * returned by loadUpdateGameInfo. A null callback makes this a no-op.
     */
    fun getUpdateInfo(id: String?, callback: IGameUpdateCallBack?) {
        if (callback == null) {
            return
        }
        callback.onUpdateFound(updateInfoMap[id])
    }

    /**
     * Returns 1 when the package has no install record. When needsUpdate is true it returns 2 if
     * isForceUpdate is 0 and 1 for any other value. Otherwise it returns 0, and a null argument
     * also returns 0.
     */
    fun checkUpdateStatus(gameUpdateInfoBean: GameUpdateInfoBean?): Int {

        if (gameUpdateInfoBean != null) {
            val gameInfoBean = getGameInfoBean(gameUpdateInfoBean.packageID.toString())
            if (gameInfoBean == null) {
                return 1
            }

            if (needsUpdate(gameUpdateInfoBean, gameInfoBean)) {
                return if (gameUpdateInfoBean.isForceUpdate == 0) {
                    2
                } else 1
            }
        }
        return 0
    }

    fun setFirstLaunch(gameIdent: String, isFirst: Boolean) {
        // Stored in the "game_first_config" store keyed by ident. An empty ident is ignored.
        if (!TextUtils.isEmpty(gameIdent)) {
            SpUtil.getNamed("game_first_config").putBoolean(gameIdent, isFirst)
        }
    }


    /**
     * An unset flag reads as false, so a game counts as first-launch only after initGameConfig or
     * setFirstLaunch(ident, true).
     */
    fun isFirstLaunch(gameIdent: String): Boolean {
        return if (!TextUtils.isEmpty(gameIdent)) {
            SpUtil.getNamed("game_first_config").getBoolean(gameIdent, false)
        } else false
    }

    /**
     * Checks only that a non-empty record string exists, without parsing it or looking at files.
     * It can therefore return true where getGameInfoBean returns null.
     */
    fun isGameInstalled(id: String?): Boolean {
        if (TextUtils.isEmpty(id)) {
            return false
        }
        val gameInfoBean = SpUtil.getNamed("sp_name_game_install_config").getString(id, "")
        return !TextUtils.isEmpty(gameInfoBean)
    }

    fun isGameHidden(gameId: String): Boolean {
        // Returns true only when a cached update entry exists with isHidden == 1. Before any
        // update response it always returns false.
        if (null != updateInfoMap[gameId]) {

            if (updateInfoMap[gameId]!!.isHidden == 1) {
                return true
            }
        }
        return false
    }

}
