/*
 * Deprecated route table that answers game-info, banner-state, game-status and current-scene
 * requests. It forwards them to the protocol's route interface or to EngineHelper.
 * startMatchInterface runs the base class first, then dispatches by interface name to one handler,
 * which records a result.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;
import com.ralbetec.jalnoren.engine.EngineHelper;

@Deprecated
public class WorldRouteTable extends BBRouteTable {

    public WorldRouteTable(String interfaceFromGameName) {
        super(interfaceFromGameName);
    }

    /**
     * 游戏信息相关接口
     */
    public void getGameInfo() {
        String jsonString = GameProtocolManager.getInstance().getiRouteInterface().getGameInfo();
        // The JSON string from the route interface is returned as is through setResultJsonString
        // rather than setResult.
        setResultJsonString(jsonString);
    }

    /**
     * 检测横幅广告状态
     */
    private void checkBanner() {
        boolean state = GameProtocolManager.getInstance().getiRouteInterface().checkBanner();
        setResult(state);
    }

    /**
     * 上报游戏状态
     */
    public void gameStatus() {
        // type defaults to 1 when absent.
        int gameStatus = getIntegerParam("type", 1);
        EngineHelper.gameStatus(gameStatus);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    // 设置当前场景
    public void setCurScene() {
        String key = getStringParam("key", null);
        // The curIndex parameter is held in forceSave and passed as the second argument. key
        // defaults to null and totalCount to 0.
        int forceSave = getIntegerParam("curIndex", 0);
        int totalCount = getIntegerParam("totalCount", 0);
        GameProtocolManager.getInstance().getiRouteInterface().setCurScene(key, forceSave, totalCount);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    @Override
    protected void startMatchInterface(BBRouteRequest route) {
        super.startMatchInterface(route);
        switch (route.interfaceName) {
            case "getGameInfo":
                getGameInfo();
                break;
            case "setCurScene":
                setCurScene();
                break;
            case "gameStatus":
                gameStatus();
                break;
            case "checkBanner":
                checkBanner();
                break;
            default:
                break;
        }
    }
}
