package com.ralbetec.android.game.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.util.GsonUtils;

/**
 * Base of the mini-program screens that BBGameImpl.startGame opens in a mini-program process
 * (AppProcessInfo's activity classes). The screen's mini-program comes in the intent's "gameBean"
 * extra as JSON.
 */
public abstract class BaseGameActivity extends AppCompatActivity {

    private SimpleGameBean gameBean;

    public SimpleGameBean getGameBean() {
        if (gameBean == null && getIntent() != null) {
            gameBean = GsonUtils.fromJson(getIntent().getStringExtra("gameBean"), SimpleGameBean.class);
        }
        return gameBean;
    }
}
