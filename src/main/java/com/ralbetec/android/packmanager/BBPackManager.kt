package com.ralbetec.android.packmanager

import android.annotation.SuppressLint
import android.content.Context
import android.util.ArrayMap
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.BaseModule
import com.ralbetec.android.base.ModuleExistException
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameUpdateInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameDownloadUrlCallBack
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameServiceGameInfoCallBack
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameUpdateCallBack
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IPackManager

/**
 * Process-wide singleton; obtain it through getInstance or getSingleton, which also registers it
 * with BBModuleManager.
 */
class BBPackManager private constructor(context: Context) : IPackManager, BaseModule<Any>(context, false) {

    /**
     * Every game-package call below delegates to this object; the class holds no other package
     * state.
     */
    private val packManager = PackManagerImpl()

    override fun getModuleName(): String = "game_packmanager"
    override fun getModuleVersion(): Int = 10000
    override fun desc() = if (isDebug) "" else null
    override fun release() {}

    companion object {

        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var packManager: BBPackManager? = null

        @JvmStatic
        fun getInstance(): BBPackManager = getSingleton()

        fun getSingleton(): BBPackManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock keeps racing threads from building two
            // instances.
            return packManager ?: synchronized(this) {
                packManager ?: BBPackManager(BBModuleManager.getContext()).also {
                    packManager = it
                    // Registration runs only once, and only on the thread that created the
                    // instance.
                    it.init()
                }
            }
        }


    }

    /**
     * 注册组件到总组件管理
     */
    fun init() {
        try {
            // This literal must match getModuleName, or the check would look up a different key
            // than addModule uses.
            if (BBModuleManager.getModule("game_packmanager") == null) {
                BBModuleManager.register(moduleName, this)
            }
            L.d("==bbPackManager==添加到BBModuleManager")
        } catch (e: ModuleExistException) {
            e.printStackTrace()
        }
    }


    override fun getGameSoundPath(gameId: String?, gameVersionCode: Int) = packManager.getGameSoundPath(gameId,gameVersionCode)

    override fun getGameResourcePath(gameId: String?, gameVersionCode: Int) = packManager.getGameResourcePath(gameId,gameVersionCode)

    override fun listDependencies(): Array<String> {
        return arrayOf("")
    }

    fun getGameDownloadUrl(gameId: Int, callBack: IGameDownloadUrlCallBack?) = packManager.requestGameDownloadUrl(gameId, callBack)

    fun getGameRootPath(gameId: String?) = packManager.getGameResourceDir(gameId)

    fun queryUpdateMode(bean: GameUpdateInfoBean?): Int = packManager.checkUpdateStatus(bean)

    override fun getGameRecordDataPath(gameId: String?): String = packManager.getGameRecordDataPath(gameId)

    fun getGameSoPath(): String = packManager.soLibPath

    fun getGameServerInfoBean(callBack: IGameServiceGameInfoCallBack?, vararg gameIds: Int) = packManager.requestGameServerInfo(callBack, *gameIds)


    fun getInstalledPackageUpdateInfoWithCallback(callback: IGameUpdateCallBack?) {
        packManager.requestUpdateGameInfoWithCallback(callback)
    }

    fun updateGameInfo(bean: GameInfoBean<*>?): Boolean = packManager.saveGameInfo(bean)

    fun setFirst(gameId: String?, isFirst: Boolean) {
        // gameId must not be null, or !! throws NullPointerException. The same applies to isFirst,
        // clearGameRecord and isPackageHidden, to flag in getAllInstallGameInfo and to resType in
        // setResourceType.
        packManager.setFirstLaunch(gameId!!, isFirst)
    }

    fun getAllInstallGameInfo(): List<GameInfoBean<*>> = packManager.installedGames

    fun getUpdateGameInfo(gameId: String?, callBack: IGameUpdateCallBack?) = packManager.getUpdateInfo(gameId,callBack)

    fun getInstalledPackageUpdateInfo() {
        packManager.requestUpdateGameInfo()
    }


    fun getPackageUpdateInfoCacheMap(): ArrayMap<String, GameUpdateInfoBean> = packManager.updateInfoMap

    fun isFirst(gameId: String?): Boolean = packManager.isFirstLaunch(gameId!!)

    fun getAllInstallGameInfo(flag: Boolean?): List<GameInfoBean<*>> = packManager.getInstalledGameList(flag!!)

    fun getInstallGameInfo(gameId: String?): GameInfoBean<*>? = packManager.getGameInfoBean(gameId)

    fun setMinMemorySize(minMemorySize: Long) {
        packManager.minMemorySize = minMemorySize
    }

    fun getMinMemorySize(): Long = packManager.minMemorySize

    fun getCocosGamePatchDir(): String = packManager.cocosPatchPath

    fun unzipAndInstallGame(gameinfo: GameInfoBean<*>?, installListener: IGameInstallListener?) {
        packManager.startUnzipAndInstall(gameinfo, installListener)
    }

    fun cancelUnzip() {
        packManager.cancelUnzipAndInstall()
    }

    fun uninstallGame(gameId: String?, flag: Boolean) {

        packManager.deleteGameResources(gameId, flag)
    }

    fun isGameInstalled(gameId: String?): Boolean = packManager.isGameInstalled(gameId)

    fun clearGameRecord(gameId: String?) {
        packManager.initGameConfig(gameId!!)
    }

    fun isPackageHidden(gameId: String?): Boolean = packManager.isGameHidden(gameId!!)

    fun setResourceType(resType: String?) {
        packManager.resourceType = resType!!
    }

    fun getResourceType(): String = packManager.resourceType
}
