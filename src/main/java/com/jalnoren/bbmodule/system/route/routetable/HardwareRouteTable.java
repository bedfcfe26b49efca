/*
 * Serves sound and vibration route requests. startMatchInterface runs the base handling, then
 * dispatches by interface name to a handler that checks its parameters, forwards to the hardware
 * route service from GameProtocolManager and reports through setResult. Single-sound controls
 * identify a sound by an integer soundId, while the all-sound handlers and vibrate take no
 * parameters and report success after the call. playSound and soundDuration report the service's
 * return value rather than a status constant.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

/**
 * 硬件操作路由表
 */
public class HardwareRouteTable extends BBRouteTable {

    public HardwareRouteTable(String path) {
        super(path);
    }

    /**
     * 播放音效
     */
    private void playSound() {
        String soundName = getStringParam("soundName");
        boolean isLoop = getBooleanParam("isLoop");
        if (TextUtils.isEmpty(soundName)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // isLoop is forwarded as read, and whatever the service's playSound returns is set
        // directly as the route result.
        setResult(GameProtocolManager.getInstance().getHardwareRouteService().playSound(soundName, isLoop));
    }

    /**
     * 获取音频文件时长
     */
    private void soundDuration() {
        String soundName = getStringParam("soundName");
        if (TextUtils.isEmpty(soundName)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // The service value is widened to double before being set, so a duration of 1500 is
        // reported as 1500.0.
        setResult((double) GameProtocolManager.getInstance().getHardwareRouteService().getSoundDuration(soundName));
    }

    /**
     * 停止所有音效
     */
    private void stopAllSound() {
        // This takes no parameters; success is set after the service call returns.
        GameProtocolManager.getInstance().getHardwareRouteService().stopAllSounds();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 暂停音效
     */
    private void pauseSound() {
        // -1 is both the value passed to the getter as its second argument and the rejection
        // marker, so a soundId equal to -1 gets the format-error constant; stopSound and
        // resumeSound apply the same check.
        int soundId = getIntegerParam("soundId", -1);
        if (soundId == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameProtocolManager.getInstance().getHardwareRouteService().pauseSound(soundId);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 停止音效
     */
    private void stopSound() {
        int soundId = getIntegerParam("soundId", -1);
        if (soundId == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameProtocolManager.getInstance().getHardwareRouteService().stopSound(soundId);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 继续音效
     */
    private void resumeSound() {
        int soundId = getIntegerParam("soundId", -1);
        if (soundId == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameProtocolManager.getInstance().getHardwareRouteService().resumeSound(soundId);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 暂停所有音效
     */
    private void pauseAllSound() {
        GameProtocolManager.getInstance().getHardwareRouteService().pauseAllSounds();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 恢复所有音效
     */
    private void resumeAllSound() {
        GameProtocolManager.getInstance().getHardwareRouteService().resumeAllSounds();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 调整音量
     */
    private void changeAudioVolume() {
        int soundId = getIntegerParam("soundId", -1);
        // The same -1 marker applies to volume, and only exactly -1 is rejected: 0.5 and even -0.5
        // pass through.
        double volume = getDoubleParam("volume", -1);
        if (soundId == -1 || volume == -1) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // soundId travels as a string and volume as a float: soundId 7 with volume 0.8 becomes
        // setSoundVolume("7", 0.8f).
        GameProtocolManager.getInstance().getHardwareRouteService().setSoundVolume(soundId + "", (float) volume);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 震动
     */
    private void vibrate() {
        GameProtocolManager.getInstance().getHardwareRouteService().vibrate();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // An interfaceName matching no case leaves this method without setting a result.
        switch (request.interfaceName) {
            case "playSound":
                playSound();
                break;
            case "soundDuration":
                soundDuration();
                break;
            case "stopAllSound":
                stopAllSound();
                break;
            case "pauseSound":
                pauseSound();
                break;
            case "stopSound":
                stopSound();
                break;
            case "resumeSound":
                resumeSound();
                break;
            case "pauseAllSound":
                pauseAllSound();
                break;
            case "resumeAllSound":
                resumeAllSound();
                break;
            case "changeAudioVolume":
                changeAudioVolume();
                break;
            case "vibrate":
                vibrate();
                break;
        }
    }
}
