package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.business.ifs.IService;

import org.json.JSONObject;

/**
 * Host-side services exposed to games as an IService. Game identifiers, costs and counts all
 * travel as strings.
 */
public interface IBaseRouteService extends IService {

    void clearCache();

    void exit();

    String getAppVersion();

    String getChannelId();

    String getDeviceInfo();

    String getLanguage();

    String getPackageName();

    float getVolume();

    String encodeParam(String param);

    String getConfigValue(String param);

    boolean isDebug();

    boolean isInstalled(String packageName);

    boolean isNetworkAvailable();

    /**
     * launchGame and reportGameLaunch take the same parameters, so one argument set can be passed
     * to both.
     */
    void launchGame(String gameId, GameProductInfoBean bean, String content,
                    JSONObject extJson, String version, String stageId, String from);

    /**
     * openGame and startGame share this parameter list, which has no extra JSON object.
     */
    void openGame(String gameId, GameProductInfoBean bean, String content, String version, String stageId, String from);

    void reportGameEnd(String gameId, String reason, String cost, String userCount, String from);

    void reportGameLaunch(String gameId, GameProductInfoBean bean, String content,
                          JSONObject extJson, String version, String stageId, String from);

    void reportGameStart(String gameId, String cost, String payAmount, String orderNum, String goodsId, String from);

    void reportLog(String tag, String logMsg);

    void reportOrder(String gameId, GameProductInfoBean bean, String orderNum,
                     JSONObject extJson, String version, String stageId, String from, String orderField);

    void requestPermissions(String[] permissions);

    String resolveUrl(String url);

    void startGame(String gameId, GameProductInfoBean bean, String content, String version, String stageId, String from);

    boolean isGameRunning();

}
