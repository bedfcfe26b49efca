/*
 * Declares host services for a game as an IService: device, language and storage queries,
 * permissions, shared-preference reads and writes, and network requests and start/end reports
 * tagged with game id, product bean, version, stage and origin.
 */
package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.business.ifs.IService;

import org.json.JSONObject;

public interface IBaseRouteService extends IService {

    void jumpToPermissionPage();

    void exit();

    String getAppConfig();

    String getSDCardPath();

    String getDeviceInfo();

    String getLanguage();

    String getPackageName();

    float getScreenSizeOfDevice();

    String getSharedPreferences(String param);

    String getGamePatchPath(String param);

    boolean isFirstInstall();

    boolean hasPermission(String packageName);

    boolean isDebug();

    /**
     * postRequest and postRequestV2 share one signature, including a JSONObject of extra fields;
     * the get variants take the same arguments without it.
     */
    void postRequest(String gameId, GameProductInfoBean bean, String content,
                    JSONObject extJson, String version, String stageId, String from);

    void getRequestV2(String gameId, GameProductInfoBean bean, String content, String version, String stageId, String from);

    void reportGameEnd(String gameId, String reason, String cost, String userCount, String from);

    void postRequestV2(String gameId, GameProductInfoBean bean, String content,
                          JSONObject extJson, String version, String stageId, String from);

    void reportGameStart(String gameId, String cost, String payAmount, String orderNum, String goodsId, String from);

    void setSharedPreferences(String tag, String logMsg);

    /**
     * uploadFile reuses the request argument set, but carries an order number in place of content
     * and adds an orderField string.
     */
    void uploadFile(String gameId, GameProductInfoBean bean, String orderNum,
                     JSONObject extJson, String version, String stageId, String from, String orderField);

    void requestPermissions(String[] permissions);

    String getBaseUrl(String url);

    void getRequest(String gameId, GameProductInfoBean bean, String content, String version, String stageId, String from);

    boolean isInternationalApp();

}
