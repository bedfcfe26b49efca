/*
 * Declares the contract a game engine uses to reach platform services: storage and package paths,
 * device, language and battery info, sound playback and volume, toasts, intro and full-screen
 * video, file deletion, install and module-readiness checks, and signals when a game fails,
 * finishes, stops or releases resources.
 */
package com.ralbetec.android.gameprotocol.ifs;

public interface IPlatformSystemInterface {

    public String getStoragePath();

    public String getAssetPath(String assetName);

    public String getPackageName();

    public String getAppPackageName();

    public String getDeviceInfo();

    public String getLanguage();

    public void setSoundVolume(int vol);

    public float getSoundVolume(String type);

    public int playSound(String fileName, boolean loopPlay);

    public void showToast(String info);

    public void notifyGameFailed();

    public void notifyGameFinished();

    public float getBatteryLevel();

    public void playIntroVideo(String cancheKey,String videoPath,String pngPrefix,String imgAudio,String audioSubtitle);

    public void stopGame(int timerRun);

    public boolean deleteFile(String file);

    public boolean removeFile(String file);

    public boolean isSupported(String str);

    public boolean isFreshInstall();

    public boolean isModuleReady();

    public void reset();

    public void releaseResources();

    public void openVideoPlayer(String videoUrl, String books);
}
