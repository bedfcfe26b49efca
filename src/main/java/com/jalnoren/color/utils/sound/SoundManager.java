/*
 * Lazily created singleton that plays sound effects through KidsSoundUtil, passing each
 * SoundType's raw resource id. Creating the instance registers one predicate. It passes only when
 * the app is in the foreground with activities, sound is enabled for the user, and either index is
 * 0 or audio resources are enabled in the develop config. play tags sounds with a null identifier,
 * while playSoundOfType and playClick tag them with a shared lock object.
 */
package com.jalnoren.color.utils.sound;

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsSoundUtil;
import com.jalnoren.color.utils.UIUtil;

import java.util.Random;

/**
 * @desc 涂色音效管理类
 */
public class SoundManager {

    private static SoundManager instance;
    /**
     * Runs once, when getInstance first creates the instance, so later calls do not add the
     * predicate again.
     */
    private SoundManager() {
        KidsSoundUtil.getInstance().addPredicate((index, soundCount) -> (index == 0 ||
                ConfigInitHelper.getInstance().getDevelopConfig().isAudioResourceEnable()) &&
                KidsAppUtil.isForegroundWithActivities() && UserManager.isSoundEnabled());
    }

    /**
     * Checks for null before and inside the class lock, so threads that arrive together still
     * build only one instance, and calls after creation skip the lock.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared, non-null identifier passed as the resource by playSoundOfType, which keeps those
     * sounds apart from the null-identified ones that play starts.
     */
    private final Object lock = new Object();

    /**
     * 随机涂色音效（对应音频文件 sfxq0200012、sfxq0200013、sfxq0200014）
     */
    private final SoundType[] clickPaintSounds = new SoundType[]{
            SoundType.ClickPaint1,
            SoundType.ClickPaint2,
            SoundType.ClickPaint3
    };

    //#region ======================== 音效播放统一接口 ========================

    /**
     * 音效播放
     *
     * @param soundType 音效类型
     */
    public void play(SoundType soundType) {
        playWithCallback(null, soundType, null);
    }

    /**
     * 音效播放
     *
     * @param resource 播放标识，可为 null
     * @param soundType 音效类型
     * @param callBack 回调
     */
    public void playWithCallback(Object resource, SoundType soundType, KidsSoundUtil.CallBack callBack) {
        // 内存使用过大时可暂停播放
        if (soundType.isNeedLimitMemoryUsage() && UIUtil.needLimitMemoryUsage()) {
            // Returns without invoking the callback. Every current SoundType has the flag set to
            // false, so this branch is not taken for them.
            return;
        }
        KidsSoundUtil.getInstance().play(resource, soundType.getRawId(), null, callBack);
    }

    /**
     * 停止当前页面上以 play 播放的音效（play 不带标识，归属当前页面）
     */
    public void stop() {
        KidsSoundUtil.getInstance().stop(null);
    }

    /**
     * 点击通用音效（对应音频文件 sfxq0200008）
     */
    public void playClick() {
        playSoundOfType(SoundType.Click);
    }

    /**
     * 播放指定类型的涂色音效
     * @param type 参考 SoundType 的定义
     */
    public void playSoundOfType(SoundType type){
        playWithCallback(lock, type, null);
    }

    /**
     * 播放随机的涂色音效
     */
    public void playRandomClickPaint(){
        // nextInt(3) yields 0, 1 or 2, picking each of the three ClickPaint sounds with equal
        // chance; for example, 1 selects ClickPaint2. It goes through play, so it carries the null
        // identifier.
        int rv = new Random().nextInt(clickPaintSounds.length);
        play(clickPaintSounds[rv]);
    }

    //endregion ======================== 音效播放统一接口 ========================

}
