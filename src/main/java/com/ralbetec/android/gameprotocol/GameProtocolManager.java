/*
 * Holds one process-wide set of route service implementations that other modules register through
 * setters and read back through getters. Nothing is created here: each service field stays null
 * until its setter runs, so callers of those getters must handle null. getiRouteInterface alone
 * throws instead of returning null, so its setter has to run during initialization before anything
 * asks for it. Only instance creation is guarded by a lock; the service fields are plain
 * references.
 */
package com.ralbetec.android.gameprotocol;

import androidx.annotation.Keep;

import com.ralbetec.android.gameprotocol.ifs.IRouteInterface;
import com.ralbetec.android.gameprotocol.interfaces.IAccountRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IAdRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IAiolosAnalysisRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IAudioRecordRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IBaseRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IBusinessRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IDownloadService;
import com.ralbetec.android.gameprotocol.interfaces.IFileRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IGameRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IHardwareRouteService;
import com.ralbetec.android.gameprotocol.interfaces.ISoundEvaluationService;
import com.ralbetec.android.gameprotocol.interfaces.IUtilRouteService;
import com.ralbetec.android.gameprotocol.interfaces.IVideoRouteService;

@Keep
public class GameProtocolManager {

    /**
     * Lazily created in getInstance and never replaced afterwards.
     */
    private static GameProtocolManager gameProtocolManager;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each creating an instance.
     */
    public static GameProtocolManager getInstance() {
        if (gameProtocolManager == null) {
            synchronized (GameProtocolManager.class) {
                if (gameProtocolManager == null) {
                    gameProtocolManager = new GameProtocolManager();
                }
            }
        }
        return gameProtocolManager;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private GameProtocolManager() {
    }

    /**
     * Each service field is null until its setter is called, and passing null to that setter
     * clears it again.
     */
    private IAccountRouteService mAccountRouteService;
    private IAdRouteService mAdRouteService;
    private IAiolosAnalysisRouteService mAiolosAnalysisRouteService;
    private IAudioRecordRouteService mAudioRecordRouteService;
    private IBaseRouteService mBaseRouteService;
    private IBusinessRouteService mBusinessRouteService;
    private IDownloadService mDownloadService;
    private IFileRouteService mFileRouteService;
    private IGameRouteService mGameRouteService;
    private IHardwareRouteService mHardwareRouteService;
    private ISoundEvaluationService mSoundEvaluationService;
    private IUtilRouteService mUtilRouteService;
    private IVideoRouteService mVideoRouteService;
    /**
     * getiRouteInterface throws while this is null.
     */
    private IRouteInterface iRouteInterface;

    /**
     * Returns whatever was last set, or null if nothing was. Every getter below behaves the same
     * way except getiRouteInterface.
     */
    public IAccountRouteService getAccountRouteService() {
        return mAccountRouteService;
    }

    public IAdRouteService getAdRouteService() {
        return mAdRouteService;
    }

    public IAiolosAnalysisRouteService getAiolosAnalysisRouteService() {
        return mAiolosAnalysisRouteService;
    }

    public IAudioRecordRouteService getAudioRecordRouteService() {
        return mAudioRecordRouteService;
    }

    public IBaseRouteService getBaseRouteService() {
        return mBaseRouteService;
    }

    public IBusinessRouteService getBusinessRouteService() {
        return mBusinessRouteService;
    }

    public IDownloadService getDownloadService() {
        return mDownloadService;
    }

    public IFileRouteService getFileRouteService() {
        return mFileRouteService;
    }

    public IGameRouteService getGameRouteService() {
        return mGameRouteService;
    }

    public IHardwareRouteService getHardwareRouteService() {
        return mHardwareRouteService;
    }

    public ISoundEvaluationService getSoundEvaluationService() {
        return mSoundEvaluationService;
    }

    public IUtilRouteService getUtilRouteService() {
        return mUtilRouteService;
    }

    public IVideoRouteService getVideoRouteService() {
        return mVideoRouteService;
    }

    /**
     * Unlike the other getters, this fails fast with UnsupportedOperationException when no
     * IRouteInterface has been set. The message tells the caller to check the initialization flow.
     */
    public IRouteInterface getiRouteInterface() {
        if (iRouteInterface == null) {
            throw new UnsupportedOperationException("没获取到RouteInterface，请检查初始化流程！");
        }
        return iRouteInterface;
    }

    /**
     * Each setter overwrites the earlier value, so all later getter calls see the new service.
     */
    public void setAccountRouteService(IAccountRouteService iAccountRouteService) {
        this.mAccountRouteService = iAccountRouteService;
    }

    public void setAdRouteService(IAdRouteService iAdRouteService) {
        this.mAdRouteService = iAdRouteService;
    }

    public void setAiolosAnalysisRouteService(IAiolosAnalysisRouteService iAiolosAnalysisRouteService) {
        this.mAiolosAnalysisRouteService = iAiolosAnalysisRouteService;
    }

    public void setAudioRecordRouteService(IAudioRecordRouteService iAudioRecordRouteService) {
        this.mAudioRecordRouteService = iAudioRecordRouteService;
    }

    public void setBaseRouteService(IBaseRouteService iBaseRouteService) {
        this.mBaseRouteService = iBaseRouteService;
    }

    public void setBusinessRouteService(IBusinessRouteService iBusinessRouteService) {
        this.mBusinessRouteService = iBusinessRouteService;
    }

    public void setDownloadService(IDownloadService iDownloadService) {
        this.mDownloadService = iDownloadService;
    }

    public void setFileRouteService(IFileRouteService iFileRouteService) {
        this.mFileRouteService = iFileRouteService;
    }

    public void setGameRouteService(IGameRouteService iGameRouteService) {
        this.mGameRouteService = iGameRouteService;
    }

    public void setHardwareRouteService(IHardwareRouteService iHardwareRouteService) {
        this.mHardwareRouteService = iHardwareRouteService;
    }

    public void setSoundEvaluationService(ISoundEvaluationService iSoundEvaluationService) {
        this.mSoundEvaluationService = iSoundEvaluationService;
    }

    public void setUtilRouteService(IUtilRouteService iUtilRouteService) {
        this.mUtilRouteService = iUtilRouteService;
    }

    public void setVideoRouteService(IVideoRouteService iVideoRouteService) {
        this.mVideoRouteService = iVideoRouteService;
    }

    /**
     * Must run during initialization before any getiRouteInterface call. A null argument makes
     * that getter throw again.
     */
    public void setiRouteInterface(IRouteInterface iRouteInterface) {
        this.iRouteInterface = iRouteInterface;
    }
}
