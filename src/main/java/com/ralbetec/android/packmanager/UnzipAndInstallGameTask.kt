/*
 * Unpacks a downloaded game's game.zip and sound.zip on a background thread, records the installed
 * size and saves the updated game info. A static map keyed by game id lets only one task per id
 * run at a time. doInBackground polls until it can claim the id, and onPostExecute or onCancelled
 * releases it. The listener gets unzipProgressUpdate("1") after the game archive and "2" after the
 * sound archive. doInBackground returns an empty string on success or a message otherwise, and
 * onPostExecute turns that into installSuccess or unzipFailed.
 */
package com.ralbetec.android.packmanager

import android.os.AsyncTask
import android.text.TextUtils
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.ZipUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipFile

class UnzipAndInstallGameTask(
    private val gameInfo: GameInfoBean<*>,
    private val installListener: IGameInstallListener?
) :
    AsyncTask<Void, Int, String>() {
    private val logTag = "子包游戏--UnzipAndInstallGameTask"

    /**
     * Written on the background thread and read in onCancelled on the main thread, hence volatile.
     * It records whether this task owns the id's claim, so a cancel releases only its own claim.
     */
    @Volatile
    private var holdsRunningFlag = false

    private fun tryMarkRunning(): Boolean {
        val id = gameInfo.id
        // The claim succeeds when the id has no entry (putIfAbsent returns null) or when its entry
        // is false and is atomically swapped to true. If another task holds true, both calls fail
        // and this returns false.
        holdsRunningFlag = runningTasks.putIfAbsent(id, true) == null || runningTasks.replace(id, false, true)
        return holdsRunningFlag
    }
    override fun doInBackground(vararg voids: Void): String? {
        //注意：如果其他地方都没处理，这里就要处理，异步任务在每一次执行前先检测一下是否已经被取消
        while (!tryMarkRunning() && !isCancelled) {
            try {
                Thread.sleep(1000)
                L.d(logTag, "UnzipAndInstallGameTask- Thread.sleep")
            } catch (e: Exception) {
            }
        }
        if (isCancelled) {
            return "任务取消"
        }
        runningTasks[gameInfo.id] = true

        gameInfo.let {
            val ident = it.ident
            val gameRootPath = BBPackManager.getSingleton().getGameRootPath(ident)
            var gameResourcePath = BBPackManager.getSingleton()
                .getGameResourcePath(ident, it.gameEngineType)
            // Null paths are turned into "" so the string concatenations below do not produce the
            // literal text "null".
            if (null == gameResourcePath) {
                gameResourcePath = ""
            }
            var gameSoundPath = BBPackManager.getSingleton().getGameSoundPath(ident, it.gameEngineType)
            if (null == gameSoundPath) {
                gameSoundPath = ""
            }
            // Existence is checked once up front. A missing archive skips its unzip, but the
            // delete below still runs.
            val existsGameZip = FileUtils.isFileExists(gameRootPath + "/game.zip")
            val existsSoundZip = FileUtils.isFileExists(gameRootPath + "/sound.zip")
            try {
                if (isCancelled) {
                    return "任务取消"
                }
                if (existsGameZip) {
                    // 引擎类型为0时，先清除老的资源再解压
                    if (it.gameEngineType == 0) {
                        FileUtils.deleteAllInDir(gameResourcePath)
                    }
                    var realPath = gameResourcePath
                    // 引擎类型为2或1的游戏，在解压之前检查压缩包的目录结构
                    if (it.gameEngineType == 2 || it.gameEngineType == 1) {
                        val gameZipFile = File(gameRootPath + "/game.zip")
                        // Example: with ident "abc" and entries only under "res/", the zip has
                        // neither an "abc/" nor a "Main/" root, so it is extracted into
                        // gameResourcePath + "abc/".
                        val needSupplyIdentFolder = zipLacksIdentDir(gameZipFile, it.ident)
                        L.d(
                            logTag,
                            "game.zip是否需要补ident目录=$needSupplyIdentFolder"
                        )
                        if (needSupplyIdentFolder) {
                            realPath = gameResourcePath + it.ident + File.separator
                        }
                    }
                    ZipUtils.unzipFile(gameRootPath + "/game.zip", realPath)
                }
                if (isCancelled) {
                    return "任务取消"
                }
                FileUtils.delete(gameRootPath + "/game.zip")
            } catch (e: Throwable) {
                L.d(logTag, "解压失败$e")
                return "游戏包解压失败"
            }
            if (null != installListener) {
                installListener.unzipProgressUpdate("1")
            }
            try {
                if (isCancelled) {
                    return "任务取消"
                }
                if (existsSoundZip) {
                    //clear if has old sound
                    if (it.gameEngineType == 0) {
                        FileUtils.deleteAllInDir(gameSoundPath)
                    }
                    var realPath = gameSoundPath
                    // 引擎类型为2或1的游戏：资源目录下有Main时解压到Main，否则解压到ident目录
                    if (it.gameEngineType == 2 || it.gameEngineType == 1) {
                        // Checked after game.zip has been extracted, so a Main folder that came
                        // from that archive sends the sound files to Main as well.
                        val audioMachineJsPath = gameResourcePath + "Main"
                        val audioMachineJsFolderExists =
                            FileUtils.isFileExists(audioMachineJsPath)
                        if (audioMachineJsFolderExists) {
                            realPath = gameSoundPath + "Main"
                            // subpkgPath is set only in the Main case and is persisted later by
                            // updateGameInfo.
                            gameInfo.subpkgPath = realPath
                        } else {
                            realPath = gameSoundPath + it.ident
                        }
                    }
                    ZipUtils.unzipFile(gameRootPath + "/sound.zip", realPath)
                }
                if (isCancelled) {
                    return "任务取消"
                }
                FileUtils.delete(gameRootPath + "/sound.zip")
            } catch (e: Throwable) {
                L.d(logTag, "解压失败$e")
                return "语音包解压失败"
            }
            if (isCancelled) {
                return "任务取消"
            }
            if (null != installListener) {
                installListener.unzipProgressUpdate("2")
            }
            // 所有解压操作完成之后，再计算子包大小，并更新子包信息
            it.size = calculateDirSize(BBPackManager.getSingleton().getGameRootPath(it.ident))
            // An empty string is the success signal that onPostExecute checks.
            return if (BBPackManager.getSingleton().updateGameInfo(it)) {
                L.d(logTag, "解压成功，更新已安装子包信息成功")
                ""
            } else {
                val errorMsg = "解压成功，但更新已安装子包信息失败，" + GsonUtils.toJson(it)
                L.d(logTag, errorMsg)
                errorMsg
            }
        }
    }

    /**
     * Clears the running flag on cancel too, if this task set it, so a waiting task for this id can go on.
     */
    override fun onCancelled(s: String?) {
        // A task cancelled while still waiting has holdsRunningFlag false, so the true flag owned
        // by another task for the same id is left in place.
        if (holdsRunningFlag) {
            runningTasks[gameInfo.id] = false
        }
        installListener?.cancelled()
    }

    override fun onPostExecute(result: String) {
        // Runs only for tasks that were not cancelled, and every non-cancel return happens after a
        // successful claim, so this always releases this task's own flag.
        runningTasks[gameInfo.id] = false
        if (null != installListener) {
            // An empty result means success. Any other string, including the update-failure
            // message, goes to unzipFailed.
            if (TextUtils.isEmpty(result)) {
                installListener.installSuccess()
            } else {
                installListener.unzipFailed(result)
            }
        }
    }

    /**
     * 计算目录大小，单位b。
     *
     * @param path 文件目录
     * @return 目录大小，单位b，失败返回0
     */
    private fun calculateDirSize(path: String): Long {
        var size: Long = 0
        if (!TextUtils.isEmpty(path)) {
            // Lists recursively. Only regular files add their length, so two nested files of 100
            // and 50 bytes give 150. An empty path gives 0.
            val allFilesAndDirsInDir = FileUtils.listFilesInDir(path, true)
            for (fileOrDir in allFilesAndDirsInDir) {
                if (FileUtils.isFile(fileOrDir)) {
                    size += fileOrDir.length()
                }
            }
        }
        L.d(logTag, "子包解压大小：$size  path=$path")
        return size
    }

    companion object {
        /**
         * 正在执行的任务列表，存子包id
         */
        private val runningTasks: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

        /**
         * 压缩包根目录下既没有ident目录也没有Main目录时返回true
         */
        private fun zipLacksIdentDir(
            zipFile: File,
            identFolderName: String
        ): Boolean {
            // A missing or non-regular file counts as lacking the folder.
            if (zipFile.exists() && zipFile.isFile) {
            } else {
                return true
            }
            var existsIdentDir = false
            var existsMainDir = false
            ZipFile(zipFile).use { zipSourceFile ->
                val enumeration = zipSourceFile.entries()
                while (enumeration.hasMoreElements()) {
                    val zipEntry = enumeration.nextElement()

                    val entryName = zipEntry.name
                    // macOS metadata entries are ignored so they cannot count as a root folder.
                    if (entryName.startsWith("__MACOSX/")
                        || entryName.endsWith(".DS_Store")
                    ) {
                        continue
                    }
                    val i = entryName.indexOf('/')
                    // Entries with no slash, or with a leading slash, have no root folder and are
                    // skipped. For "abc/index.js" the root is "abc".
                    if (i <= 0) {
                        continue
                    }
                    val entryRootFolder = entryName.substring(0, i)
                    if (entryRootFolder == identFolderName) {
                        existsIdentDir = true
                    } else if (entryRootFolder == "Main") {
                        existsMainDir = true
                    }
                }
            }
            return !existsIdentDir && !existsMainDir
        }
    }

}
