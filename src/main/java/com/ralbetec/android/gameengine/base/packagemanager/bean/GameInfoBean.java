/*
 * Describes one game and derives its on-disk locations. The constructors and the
 * createGameInfoBean factories copy the given metadata and turn an empty scene into "select". When
 * the module registered as "game_packmanager" is an IPackManager, they then ask it for the
 * resource, sound and save-data directories of ident under gameEngineType. updateGameEngineType
 * reruns that lookup, so the paths follow a later engine change. ident, scene, language and every
 * path field except gameRecordDataPath are inherited from GameConfig.
 */
package com.ralbetec.android.gameengine.base.packagemanager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IPackManager;
import com.ralbetec.jalnoren.engine.template.GameConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏信息类
 */
@Keep
public class GameInfoBean<T> extends GameConfig {
    public T expandData;
    public String id = "";//游戏唯一id,
    public String picUrl;
    public String subPakcageMD5 = "";
    public String subsoundMD5 = "";
    public String loadingBgUrl;//加载页背景图
    public String loadingSlogan;//加载时Slogan
    public boolean isVip;
    /**
     * 是否是限免状态
     */
    public boolean isFreeLimit;
    public String clientTag;
    public String gameRecordDataPath;//游戏的存档文件目录

    public long size;//当前最新包的大小

    public boolean isDefault = false;

    public int type = 1;
    public long verID = 100000;
    /**
     * Starts as an empty list, so it can be iterated without a null check unless it is replaced.
     */
    public List<PkgPath> pkgPaths = new ArrayList<>();
    /**
     * 是否是应用内置的包
     */
    public boolean isInnerPackage = false;

    public int gameEngineType;
    public int packType;//GamePackType，由gameEngineType映射
    public int first;//是否首次打开，打开成功后置0

    public String packageTitle;
    public String packageDesc;

    public long createTime;
    public long openTime;
    public long lastPlayTimeStamp;

    @Keep
    public static class PkgPath {
        public String pkgPath;//子包所在目录
        public String soundPath;//子包音频目录
        public String ident; //子包标识符
    }

    public @interface Type {
    }

    /**
     * Same as the full constructor, with isDefault set to false.
     */
    public GameInfoBean(
            int gameEngineType,
            String id,
            String ident,
            String subPakcageMD5, String subsoundMD5,
            String language,
            String scene,
            String packageTitle, String packageDesc,
            String picUrl,
            String loadingBgUrl,
            String loadingSlogan,
            boolean isVip,
            boolean isFreeLimit,
            String clientTag
    ) {
        this(gameEngineType, id, ident, subPakcageMD5, subsoundMD5, language, scene, packageTitle, packageDesc, picUrl, loadingBgUrl, loadingSlogan, isVip, isFreeLimit, clientTag, false);

    }

    /**
     * Shortcut for the seven-argument factory, with isDefault set to false.
     */
    public static GameInfoBean createGameInfoBean(int gameEngineType, String id, String ident, String packageTitle, boolean isVip, boolean isFreeLimit) {
        return createGameInfoBean(gameEngineType, id, ident, packageTitle, isVip, isFreeLimit, false);
    }

    /**
     * Recomputes the paths from the current ident and gameEngineType. If no IPackManager is
     * registered under "game_packmanager", every field keeps its value. Example: if
     * getGameResourcePath returns "/res/" and ident is "abc", subpkgPath becomes "/res/abc" and
     * gameDataPath becomes "/res/GameData". gameRecordDataPath is only filled here.
     */
    private void updatePathsAfterGameEngineTypeChanged() {
        if (BBModuleManager.getModule("game_packmanager") instanceof IPackManager) {
            IPackManager iPackManager = (IPackManager) BBModuleManager.getModule("game_packmanager");
            subpkgPath = iPackManager.getGameResourcePath(ident, gameEngineType) + ident;
            subsoundPath = iPackManager.getGameSoundPath(ident, gameEngineType);
            gameDataPath = iPackManager.getGameResourcePath(ident, gameEngineType) + "GameData";
            gameRecordDataPath = iPackManager.getGameRecordDataPath(ident);
        }
    }

    /**
     * Stores the flag as 1 or 0; for example, setFirst(false) leaves first at 0.
     */
    public void setFirst(boolean first) {
        this.first = first ? 1 : 0;
    }

    public void updateGameEngineType(int gameEngineType) {
        // The field must be assigned before the recompute, because the path lookups read
        // gameEngineType.
        this.gameEngineType = gameEngineType;
        updatePathsAfterGameEngineTypeChanged();
    }

    public GameInfoBean(int gameEngineType, String id, String ident, String subPakcageMD5, String subsoundMD5, String language, String scene, String packageTitle, String packageDesc, String picUrl, String loadingBgUrl, String loadingSlogan, boolean isVip, boolean isFreeLimit, String clientTag, boolean isDefault) {

        this.gameEngineType = gameEngineType;
        this.id = id;
        this.ident = ident;
        this.subPakcageMD5 = subPakcageMD5;
        this.subsoundMD5 = subsoundMD5;
        this.scene = scene;
        this.packageDesc = packageDesc;
        this.packageTitle = packageTitle;
        this.picUrl = picUrl;
        this.loadingBgUrl = loadingBgUrl;
        this.loadingSlogan = loadingSlogan;
        // A null or empty scene falls back to "select". The factories pass "", so every bean they
        // build gets "select".
        if (TextUtils.isEmpty(scene)) {
            this.scene = "select";
        }
        this.language = language;
        // With a null or empty ident, no paths are derived and the constructor returns here.
        // isVip, isFreeLimit, clientTag and isDefault then keep their field defaults: false,
        // false, null and false.
        if (TextUtils.isEmpty(ident)) {
            return;
        }
        if (BBModuleManager.getModule("game_packmanager") instanceof IPackManager) {
            IPackManager iPackManager = ((IPackManager) BBModuleManager.getModule("game_packmanager"));
            subpkgPath = iPackManager.getGameResourcePath(ident, gameEngineType) + File.separator + ident;
            subsoundPath = iPackManager.getGameSoundPath(ident, gameEngineType);
            gameDataPath = iPackManager.getGameResourcePath(ident, gameEngineType) + File.separator + "GameData";
        }
        this.isVip = isVip;
        this.isFreeLimit = isFreeLimit;
        this.clientTag = clientTag;
        this.isDefault = isDefault;
        // Runs the shared lookup last. It sets gameRecordDataPath and replaces the three paths
        // assigned above with its own results.
        updatePathsAfterGameEngineTypeChanged();
    }


    /**
     * Builds a bean from only the engine type, id, ident, title and flags. Every other string is
     * "", so scene then becomes "select".
     */
    public static GameInfoBean createGameInfoBean(int gameEngineType, String id, String ident, String packageTitle, boolean isVip, boolean isFreeLimit, boolean isDefault) {
        return new GameInfoBean(gameEngineType, id, ident, "", "", "", "", packageTitle, "", "", "", "", isVip, isFreeLimit, "", isDefault);
    }
}
