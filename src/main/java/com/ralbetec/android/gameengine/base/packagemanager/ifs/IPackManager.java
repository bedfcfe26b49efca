/*
 * Resolves per-package directories for extracted resources, sound files and save data.
 * GameInfoBean builds its path fields from these results.
 */
package com.ralbetec.android.gameengine.base.packagemanager.ifs;

public interface IPackManager {

    /**
     * 获取资源的解压文件存放目录
     */
    String getGameResourcePath(String packageIdent, int gameEngineType);

    /**
     * 获取存档文件路径
     */
    String getGameRecordDataPath(String packageIdent);

    /**
     * 获取音频文件的存放目录
     */
    String getGameSoundPath(String packageIdent, int gameEngineType);
}
