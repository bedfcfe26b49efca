package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 业务层监听插件层音频播放回调接口
 */
public interface IGameSoundListener {

    /** 判断项目中是否关闭了音效、音乐 */
    boolean isSoundEnabled();

}
