/*
 * Answers account and membership questions from the game protocol by forwarding them to the host's
 * IGameProtocolInterface, which it fetches from GameProtocolAgentManager on each call. Calls tied
 * to a game first ask the engine for the current process's GameConfig and pass on its ident. When
 * the engine or the config is missing, they do nothing or return false. The only local state is
 * the opened flag, set by setAutoLogin or refreshAccount and read back by isBound.
 */
package com.ralbetec.android.protocolagent.implementation.account;

import android.app.Activity;
import android.text.TextUtils;

import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdService;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameprotocol.interfaces.IAccountRouteService;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.jalnoren.engine.template.GameConfig;

public class AccountRouteService implements IAccountRouteService {

    /**
     * Not persisted. It starts false in every new instance and process.
     */
    private boolean opened;

    @Override
    public void showLogin() {
        IGameEngine iGameEngine = BBGameEngineHelper.getGameEngine();
        if (iGameEngine != null) {
            GameConfig gameConfig = iGameEngine.getCurrentProcessGameInfo();
            if (gameConfig != null)
                GameProtocolAgentManager.getInstance().getGameProtocolInterface().login(gameConfig.ident);
        }
    }

    @Override
    public boolean isAccountBound() {
        // "Bound" here means the host reports the user as a member.
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().isMember();
    }

    @Override
    public String getAccountId() {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().getUserId();
    }

    @Override
    public boolean isLogin() {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().isLogin();
    }

    @Override
    public boolean isVip() {
        IGameEngine iGameEngine = BBGameEngineHelper.getGameEngine();
        // Returns false without an engine or a game config. Otherwise the host decides whether
        // this game is authorized.
        if (iGameEngine == null) {
            return false;
        }
        GameConfig gameConfig = iGameEngine.getCurrentProcessGameInfo();
        if (gameConfig == null) {
            return false;
        }
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().isGameAuthorized(gameConfig.ident);
    }

    @Override
    public boolean isBound() {
        return opened;
    }

    @Override
    public boolean toMemberCenter(String processName) {
        // Stays "" when the current process name is unknown. For a name like "app:package_game2",
        // the substring from the match gives "package_game2". A name without the marker is passed
        // on whole.
        String process = "";
        String curProcessName = ProcessUtils.getCurrentProcessName();
        if (!TextUtils.isEmpty(curProcessName)) {
            process = curProcessName;
            // keep only the game sub-process part of the name when present
            int index = curProcessName.indexOf("package_game");
            if (index != -1) {
                process = curProcessName.substring(index);
            }
        }
        String activityName = ActivityUtils.getTopActivity().getClass().getName();

        // The host receives the trimmed current process, the caller's processName and the top
        // activity's class name, in that order.
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().tryOpenMemberCenter(process, processName, activityName);
    }

    @Override
    public void setAutoLogin(boolean yes) {
        opened = yes;
    }

    @Override
    public void refreshAccount() {
        // Marks the account as bound before notifying the host, so isBound returns true even if
        // the call below throws.
        opened = true;

        String processName = ProcessUtils.getCurrentProcessName();
        // Unlike toMemberCenter, a null or empty name is passed on unchanged rather than replaced
        // with "".
        if (!TextUtils.isEmpty(processName)) {
            // keep only the game sub-process part of the name when present
            int index = processName.indexOf("package_game");
            if (index != -1) {
                processName = processName.substring(index);
            }
        }
        Activity topActivity = ActivityUtils.getTopActivity();
        // Falls back to "" when no activity is on top.
        String activityName = topActivity != null ? topActivity.getClass().getName() : "";
        GameProtocolAgentManager.getInstance().getGameProtocolInterface().onPageChanged(processName, activityName);
    }

    /**
     * A reward member holds reward-ad rights for the current game (the engine's reward-ad service).
     */
    @Override
    public boolean isRewardMember() {
        // Reads the engine's reward-ad service, not the host interface. Returns false when the
        // engine has no such service.
        IGameRewardAdService rewardAdService = BBGameEngine.getInstance().getGameRewardAdService();
        return rewardAdService != null && rewardAdService.isAvailable();
    }

    /**
     * The host uses up the rights granted for the current game. Nothing happens without an engine
     * or game config.
     */
    @Override
    public void costRewardRights() {
        IGameEngine iGameEngine = BBGameEngineHelper.getGameEngine();
        if (iGameEngine != null) {
            GameConfig gameConfig = iGameEngine.getCurrentProcessGameInfo();
            if (gameConfig != null) {
                GameProtocolAgentManager.getInstance().getGameProtocolInterface().costRewardRights(gameConfig.ident);
            }
        }
    }

    /**
     * A subscription removes ads.
     */
    @Override
    public boolean isAdFree() {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().isSubscribed();
    }
}
