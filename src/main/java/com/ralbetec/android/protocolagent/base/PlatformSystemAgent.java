/*
 * Implements the platform contract on Android by handing each call to app-wide helpers: paths and
 * package data from environment and app utilities, device data from a device helper, sound through
 * one shared game-sound instance, and stop and release through the game controller of the agent
 * manager singleton. Game outcomes go out as action codes on one event-bus topic, toasts are moved
 * to the UI thread, and videos open a full-screen activity over the current one.
 */
package com.ralbetec.android.protocolagent.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.gameprotocol.RxBus;
import com.ralbetec.android.gameprotocol.ifs.IPlatformSystemInterface;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;
import com.ralbetec.android.protocolagent.R;
import com.ralbetec.android.protocolagent.bean.GameActionRxBean;
import com.ralbetec.android.protocolagent.utils.DeviceUtil;
import com.ralbetec.android.protocolagent.utils.MediaPlayerUtil;
import com.ralbetec.android.protocolagent.video.BaseFullScreenVideoActivity;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

/**
 * 处理获取系统信息代理类，也就是获取信息的接口Android端实现类
 */
public class PlatformSystemAgent implements IPlatformSystemInterface {

    @Override
    public String getStoragePath() {
        // The trailing slash lets callers append a relative file name straight onto the external
        // storage root.
        return Environment.getExternalStorageDirectory() + "/";
    }

    @Override
    public String getAssetPath(String assetName) {
        return "";
    }

    @Override
    public String getPackageName() {
        return AppUtils.getAppPackageName();
    }

    @Override
    public String getAppPackageName() {
        // Gives the same value as getPackageName, since both read the app package name from the
        // same utility.
        return AppUtils.getAppPackageName();
    }

    @Override
    public String getDeviceInfo() {
        return DeviceUtil.getDeviceInfo();
    }

    @Override
    public String getLanguage() {
        return LanguageUtil.getLanguage();
    }

    @Override
    public void setSoundVolume(int vol) {
        // Volume state lives in the shared game-sound singleton, so setSoundVolume and
        // getSoundVolume work on the same instance.
        MediaPlayerUtil.GameSound.getInstance().setSoundVolume(vol);
    }

    @Override
    public float getSoundVolume(String type) {
        return MediaPlayerUtil.GameSound.getInstance().getSoundVolume(type);
    }

    @Override
    public int playSound(String fileName, boolean loopPlay) {
        return MediaPlayerUtil.GameSound.getInstance().playSound(fileName, loopPlay);
    }

    @Override
    public void showToast(String info) {
        // A message containing the incomplete-download phrase is replaced by the localized
        // broken-file string, while null or empty input skips the check and is passed on
        // unchanged.
        if (!TextUtils.isEmpty(info) && info.contains("下载资源不完整")) {
            info = BBModuleManager.getContext().getString(R.string.engine_toast_game_info_file_broken);
        }
        // The lambda needs an effectively final variable and info may have been reassigned above,
        // so it is copied first.
        String finalInfo = info;
        // Toasts must be shown on the main thread, so the display is posted there whichever thread
        // the engine calls from.
        Utils.runOnUiThread(() -> displayToast(finalInfo));
    }

    @Override
    public void notifyGameFailed() {
        GameActionRxBean rxBean = new GameActionRxBean();
        // Subscribers to the game callback topic tell outcomes apart by this code: -1 here, 2 in
        // notifyGameFinished.
        rxBean.action = -1;
        RxBus.getDefault().post("rxbus_game_callback", rxBean);
    }

    @Override
    public void notifyGameFinished() {
        GameActionRxBean rxBean = new GameActionRxBean();
        rxBean.action = 2;
        RxBus.getDefault().post("rxbus_game_callback", rxBean);
    }

    @Override
    public float getBatteryLevel() {
        return DeviceUtil.getBatteryLevel();
    }

    @Override
    public void playIntroVideo(String cacheKey, String videoPath, String imgPrefix, String imgAudio, String audioSubtitle) {
        // Opens the full-screen player over the current foreground activity, with a fixed
        // back-button image from the game assets.
        BaseFullScreenVideoActivity.toActivity(ActivityTaskUtils.getDefault().currentActivity(), videoPath, "assets/res/img/x2/g/button/btn_back.png", null);
    }

    @Override
    public void stopGame(int timerRun) {
        GameProtocolAgentManager.getInstance().getGameController().stopGame();
    }

    @Override
    public boolean deleteFile(String file) {
        return FileUtils.delete(file);
    }

    @Override
    public boolean removeFile(String file) {
        // Performs the same deletion as deleteFile.
        return FileUtils.delete(file);
    }

    @Override
    public boolean isSupported(String str) {
        return false;
    }

    @Override
    public boolean isFreshInstall() {
        try {
            PackageInfo packageInfo = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
            // Equal times mean the package has not been updated since install: both 1000 gives
            // true, while an update moving lastUpdateTime to 5000 gives false.
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the package info cannot be found, the install is treated as fresh.
        return true;
    }

    @Override
    public boolean isModuleReady() {
        return BBModuleManager.isReady();
    }

    @Override
    public void reset() {
    }

    private static void displayToast(String info) {
        ToastUtil.showToast(BBModuleManager.getContext(), info);
    }

    @Override
    public void releaseResources() {
        GameProtocolAgentManager.getInstance().getGameController().release();
    }

    @Override
    public void openVideoPlayer(String videoUrl, String books) {
        // Unlike playIntroVideo, this uses the overload that also passes books ahead of the
        // back-button image.
        BaseFullScreenVideoActivity.toActivity(ActivityTaskUtils.getDefault().currentActivity(), videoUrl, books, "assets/res/img/x2/g/button/btn_back.png", null);
    }
}
