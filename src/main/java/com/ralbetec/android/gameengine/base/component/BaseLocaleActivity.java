/*
 * Base activity that applies the engine's locale configuration to its context and reloads sound
 * settings on each resume.
 */
package com.ralbetec.android.gameengine.base.component;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.gameengine.base.sound.SoundSettingManager;

/**
 * 根据语言配置包装 Context 的基础 Activity
 */
public class BaseLocaleActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Falls back to newBase when there is no engine, no locale configuration, or wrapContext
        // returns null.
        Context wrappedContext = null;
        IGameEngine gameEngine = BBGameEngineHelper.getGameEngine();
        if (gameEngine != null && gameEngine.getLocalConfiguration() != null) {
            wrappedContext = gameEngine.getLocalConfiguration().wrapContext(newBase);
        }
        super.attachBaseContext(wrappedContext != null ? wrappedContext : newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after super.onResume, through the shared SoundSettingManager
        // instance.
        SoundSettingManager.INSTANCE.refreshFromSp();
    }
}
