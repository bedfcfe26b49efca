/*
 * Implements the game-protocol business-route interface by delegating to the config store, the
 * sound settings, the game engine and the protocol interface held by GameProtocolAgentManager.
 * Config lookups first read the server config cached per product ID under the service type. They
 * fall back to the protocol interface's queryBusinessList when the product string does not parse
 * or nothing is cached. fetchConfig requests config for a product through BBConfig and only logs
 * the outcome. Other methods read or write the two volumes, report business readiness and
 * enablement, start the business flow for the current game process, post a verification event or
 * open a pause scene.
 */
package com.ralbetec.android.protocolagent.implementation.business;

import android.app.Activity;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.VerData;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.sound.SoundSettingManager;
import com.ralbetec.android.gameprotocol.interfaces.IBusinessRouteService;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;
import com.ralbetec.android.protocolagent.implementation.base.network.RequestManagerV2;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class BusinessRouteService implements IBusinessRouteService {


    /**
     * Returns the data of every cached bean for the service type, in list order, so two beans give
     * a two-element list; service_paramType is used only by the fallback.
     */
    @Override
    public List getConfigList(String service_serviceType, String service_paramType, String gameProductInfoStr) {
        List result = null;
        GameProductInfoBean gameProductInfoBean = GameProductInfoBean.parseGameProductInfoBean(gameProductInfoStr);
        if (gameProductInfoBean != null) {
            Map<String, CopyOnWriteArrayList<ServerCommonBean>> map = BBConfig.getInstance().getConfig(gameProductInfoBean.getProductID());
            if (map != null && !map.isEmpty()) {
                CopyOnWriteArrayList<ServerCommonBean> beans = map.get(service_serviceType);
                // An empty cached list counts as missing and falls through to the fallback, whose
                // result, even null, is returned as is.
                if (beans != null && !beans.isEmpty()) {
                    result = new ArrayList();
                    for (int i = 0; i < beans.size(); i++) {
                        ServerCommonBean bean = beans.get(i);
                        result.add(bean.getData());
                    }
                }
            }
        }
        if (result == null) {
            result = GameProtocolAgentManager.getInstance().getGameProtocolInterface().queryBusinessList(service_serviceType, service_paramType);
        }
        return result;
    }

    @Override
    public String getGameSoundSetting() {
        float bgVolume = SoundSettingManager.INSTANCE.getBgVolume();
        float soundEffectVolume = SoundSettingManager.INSTANCE.getSoundEffectVolume();
        // Builds JSON by concatenation using Java's float text, so 0.5 and 1.0 give
        // {"bgVolume":0.5,"soundEffectVolume":1.0}.
        return "{\"bgVolume\":" + bgVolume + ",\"soundEffectVolume\":" + soundEffectVolume + "}";
    }

    @Override
    public boolean isPlayInspireVideo() {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().isBusinessReady();
    }
    @Override
    public void setGameSoundSetting(float bgVolume,
                            float soundEffectVolume) {
        SoundSettingManager.INSTANCE.setBgVolume(bgVolume);
        SoundSettingManager.INSTANCE.setSoundEffectVolume(soundEffectVolume);
    }
    @Override
    public void showInspireVideo() {
        // Does nothing unless both an engine and the current process's game info exist.
        IGameEngine gameEngine= BBGameEngineHelper.getGameEngine();
        if(gameEngine!=null){
            GameInfoBean gameInfoBean=gameEngine.getCurrentProcessGameInfo();
            if(gameInfoBean!=null){
                String processName= ProcessUtils.getCurrentProcessName();
                if(!TextUtils.isEmpty(processName)) {
                    // Trims the process name to start at package_game, so
                    // com.example:package_game2 gives package_game2; other names pass whole, and a
                    // null or empty name becomes empty.
                    int startIndex = processName.indexOf("package_game");
                    if (startIndex != -1) {
                        processName = processName.substring(startIndex);
                    }
                }else{
                    processName="";
                }
                Activity topActivity = ActivityUtils.getTopActivity();
                // An empty activity name is sent when no activity is on top.
                String activityName= topActivity != null ? topActivity.getClass().getName() : "";
                GameProtocolAgentManager.getInstance().getGameProtocolInterface().refreshBusiness(processName,activityName,gameInfoBean.ident,gameInfoBean.id);
            }
        }
    }
    @Override
    public boolean isInspireOpen() {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().isBusinessEnabled();
    }
    @Override
    public void fetchConfig(String gameProductInfoStr) {
        GameProductInfoBean gameProductInfoBean = GameProductInfoBean.parseGameProductInfoBean(gameProductInfoStr);
        // An unparsable product string ends the call with no request and no log.
        if (gameProductInfoBean == null) {
            return;
        }
        // The engine receives the product info before the request, when an engine exists.
        if (BBGameEngineHelper.getGameEngine() != null) {
            BBGameEngineHelper.getGameEngine().setGameProductInfo(gameProductInfoBean);
        }
        // The request uses the network that RequestManagerV2 provides for this product, along with
        // its product ID.
        NestedProductParam param = NestedProductParam.build(RequestManagerV2.INSTANCE.getNetwork(gameProductInfoBean), gameProductInfoBean.getProductID());
        BBConfig.getInstance().requestEnginePackage(param, "", "", true, new IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            @Override
            public void onSuccess(Map map) {
                L.d("===route===", "fetchConfig success");
                // The full config map is logged only when the engine is in debug mode.
                if(BBGameEngineHelper.getGameEngine() != null && BBGameEngineHelper.getGameEngine().isDebugMode()) {
                    L.d("===route===", "fetchConfig success = " + map);
                } else {
                    L.d("===route===", "fetchConfig success");
                }
            }

            @Override
            public void onError(String errorInfo) {
                L.d("===route===", "fetchConfig failed : " + errorInfo);
            }
            // Version data from the request is ignored.
            @Override
            public void onVerData(VerData verData) {

            }
        });
    }

    @Override
    public void showVerify(int status, String msg) {
        // Posts on the default EventBus; subscribers can use isVerifyRequired to decide whether to
        // act.
        EventBus.getDefault().post(new ShowVerifyEvent(status, msg));
    }

    @Override
    public void showSpecifiedPauseScene(String processName,
                               String activityName,
                               String ident,
                               String id) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // With no activity to host the pause scene, it sends the GO_HOME game callback instead.
        if (topActivity == null) {
            OldGameCallbackManager.sendGameCallback("GO_HOME");
        } else {
            SpecifiedPauseSceneActivity.Companion.start(topActivity, processName, activityName, ident, id);
        }

    }

    @Override
    public String getConfig(String service_serviceType,
                                   String service_paramType,
                                   String gameProductInfoStr) {
        // Returns only the first cached bean's data, and otherwise the first fallback entry, which
        // is cast to String.
        GameProductInfoBean gameProduct = GameProductInfoBean.parseGameProductInfoBean(gameProductInfoStr);
        if (gameProduct != null) {
            Map<String, CopyOnWriteArrayList<ServerCommonBean>> map = BBConfig.getInstance().getConfig(gameProduct.getProductID());
            if (map != null && !map.isEmpty()) {
                CopyOnWriteArrayList<ServerCommonBean> beans = map.get(service_serviceType);
                if (beans != null && !beans.isEmpty()) {
                    return beans.get(0).getData();
                }
            }
        }
        List list = GameProtocolAgentManager.getInstance().getGameProtocolInterface().queryBusinessList(service_serviceType, service_paramType);
        if (list != null && !list.isEmpty()) {
            return (String) list.get(0);
        }
        // Null means neither the cache nor the fallback had an entry.
        return null;
    }
}
