package com.ralbetec.android.protocolagent.implementation.soundevaluation;

import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.util.ProcessUtils;

/**
 * Gating of the sound evaluation callbacks to the game.
 */
public class SoundEvaluationUtils {

    /**
     * The callbacks go to the Cocos game through its native bridge, which runs only in a game
     * process; elsewhere there is no game to receive them.
     */
    public static boolean isCallbackEnabled() {
        return GameEngineProcessInfoManager.isGameProcessName(ProcessUtils.getCurrentProcessName());
    }
}
