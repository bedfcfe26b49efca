/*
 * Serves game route requests. After the base handling, startMatchInterface dispatches on the
 * interface name: showPauseScene forwards to the game route service from GameProtocolManager when
 * that service is non-null, and isShowVipEntrance answers false.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏相关路由表
 */
public class GameRouteTable extends BBRouteTable {

    private final Map<String, Method> methodCache = new HashMap<>();

    public GameRouteTable(String path) {
        super(path);
    }

    /**
     * 显示暂停页面
     */
    private void showPauseScene() {
        try {
            if (GameProtocolManager.getInstance().getGameRouteService() != null) {
                GameProtocolManager.getInstance().getGameRouteService().showPauseScene();
            }
            // Success is set even when the service is null and no pause scene was shown; only an
            // exception thrown by the lookup or the call yields the final-status constant.
            setResult(BBRouteConstant.getRequestSuccess());
        } catch (Exception e) {
            e.printStackTrace();
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    /**
     * 是否显示VIP入口
     */
    private void isShowVipEntrance() {
        setResult(false);
    }

    @Override
    protected void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        switch (request.interfaceName) {
            case "showPauseScene":
                showPauseScene();
                break;
            case "isShowVipEntrance":
                isShowVipEntrance();
                break;
        }
    }
}
