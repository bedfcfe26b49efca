/*
 * Builds once per process the full set of route-service implementations and hands each one to the
 * shared GameProtocolManager, so protocol calls from a game reach the code in this package. The
 * host later supplies its IGameProtocolInterface through setGameProtocolInterface. That call
 * stores the interface and only then registers the RouteTableAgent as the manager's route
 * interface. Route services such as AccountRouteService read the stored interface back through
 * getInstance().getGameProtocolInterface() on each call, so the host must set a non-null interface
 * before any of their methods run.
 */
package com.ralbetec.android.protocolagent;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameprotocol.GameProtocolManager;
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
import com.ralbetec.android.protocolagent.base.RouteTableAgent;
import com.ralbetec.android.protocolagent.ifs.IGameProtocolInterface;
import com.ralbetec.android.protocolagent.implementation.account.AccountRouteService;
import com.ralbetec.android.protocolagent.implementation.ad.AdRouteService;
import com.ralbetec.android.protocolagent.implementation.analysis.AiolosAnalysisRouteService;
import com.ralbetec.android.protocolagent.implementation.base.BaseRouteService;
import com.ralbetec.android.protocolagent.implementation.business.BusinessRouteService;
import com.ralbetec.android.protocolagent.implementation.download.DownloadService;
import com.ralbetec.android.protocolagent.implementation.file.FileRouteService;
import com.ralbetec.android.protocolagent.implementation.game.GameRouteService;
import com.ralbetec.android.protocolagent.implementation.hardware.HardwareRouteService;
import com.ralbetec.android.protocolagent.implementation.record.AudioRecordRouteService;
import com.ralbetec.android.protocolagent.implementation.soundevaluation.SoundEvaluationService;
import com.ralbetec.android.protocolagent.implementation.util.UtilRouteService;
import com.ralbetec.android.protocolagent.implementation.video.VideoRouteService;

/**
 * Process-wide singleton. The service instances and the route table live as long as the process,
 * and only the host interface and its flag change after construction.
 */
public class GameProtocolAgentManager {

    /**
     * Host-side callbacks. Null until setGameProtocolInterface runs, and replaced by every later
     * call to it.
     */
    private IGameProtocolInterface gameProtocolInterface;

    private ISoundEvaluationService soundEvaluationService;
    private IAudioRecordRouteService audioRecordRouteService;

    private IAiolosAnalysisRouteService aiolosAnalysisRouteService;

    private IGameRouteService gameRouteService;

    private IBaseRouteService baseRouteService;

    private IAccountRouteService accountRouteService;

    private IDownloadService downloadService;

    private IBusinessRouteService businessRouteService;

    private IVideoRouteService videoRouteService;

    private IFileRouteService fileRouteService;

    private IHardwareRouteService hardwareRouteService;

    private IUtilRouteService utilRouteService;

    private RouteTableAgent routeTableAgent;

    private IAdRouteService adRouteService;

    /**
     * True once setGameProtocolInterface has been called, even with null. It is what lets
     * getGameProtocolInterface tell "never set" apart from "set to null".
     */
    private boolean hasInterface;

    /**
     * Private, so getInstance is the only way in. The route table is created here but handed to
     * GameProtocolManager only later, in setGameProtocolInterface.
     */
    private GameProtocolAgentManager() {
        routeTableAgent = new RouteTableAgent();
        initServices();
    }

    /**
     * volatile is needed by the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees the fully built manager.
     */
    private static volatile GameProtocolAgentManager sInstance;

    /**
     * The outer check skips the lock once the manager exists. The inner check stops two threads
     * that both saw null from each building a manager and registering a second set of services.
     */
    public static GameProtocolAgentManager getInstance() {
        if (sInstance == null) {
            synchronized (GameProtocolAgentManager.class) {
                if (sInstance == null) {
                    sInstance = new GameProtocolAgentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates 13 services and registers each with GameProtocolManager through its own setter. A
     * service created here without the matching setter call is never reached by the protocol
     * layer.
     */
    private void initServices() {
        soundEvaluationService = new SoundEvaluationService();
        audioRecordRouteService = new AudioRecordRouteService();
        aiolosAnalysisRouteService = new AiolosAnalysisRouteService();
        gameRouteService = new GameRouteService();
        baseRouteService = new BaseRouteService();
        accountRouteService = new AccountRouteService();
        downloadService = new DownloadService();
        businessRouteService = new BusinessRouteService();
        videoRouteService = new VideoRouteService();
        fileRouteService = new FileRouteService();
        hardwareRouteService = new HardwareRouteService();
        utilRouteService = new UtilRouteService();
        adRouteService = new AdRouteService();

        GameProtocolManager.getInstance().setSoundEvaluationService(soundEvaluationService);
        GameProtocolManager.getInstance().setAudioRecordRouteService(audioRecordRouteService);
        GameProtocolManager.getInstance().setAiolosAnalysisRouteService(aiolosAnalysisRouteService);
        GameProtocolManager.getInstance().setGameRouteService(gameRouteService);
        GameProtocolManager.getInstance().setBaseRouteService(baseRouteService);
        GameProtocolManager.getInstance().setAccountRouteService(accountRouteService);
        GameProtocolManager.getInstance().setDownloadService(downloadService);
        GameProtocolManager.getInstance().setBusinessRouteService(businessRouteService);
        GameProtocolManager.getInstance().setVideoRouteService(videoRouteService);
        GameProtocolManager.getInstance().setFileRouteService(fileRouteService);
        GameProtocolManager.getInstance().setHardwareRouteService(hardwareRouteService);
        GameProtocolManager.getInstance().setUtilRouteService(utilRouteService);
        GameProtocolManager.getInstance().setAdRouteService(adRouteService);
    }

    public IGameProtocolInterface getGameProtocolInterface() {
        // Quietly returns null before any interface was set. Once setGameProtocolInterface has
        // been called with null, it throws UnsupportedOperationException, whose message asks to
        // check the initialization flow.
        if (gameProtocolInterface == null && hasInterface) {
            throw new UnsupportedOperationException("没获取到GameProtocolInterface，请检查初始化流程！");
        }
        return gameProtocolInterface;
    }

    public void setGameProtocolInterface(IGameProtocolInterface gameProtocolInterface) {
        L.d("子包游戏--GameProtocolAgentManager", "setiGameProtocolInterface = " + gameProtocolInterface);
        hasInterface = true;
        this.gameProtocolInterface = gameProtocolInterface;
        // Runs on every call, so the same routeTableAgent is registered again each time the
        // interface is replaced.
        GameProtocolManager.getInstance().setiRouteInterface(routeTableAgent);
    }
}
