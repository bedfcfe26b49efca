package com.ralbetec.android.gameengine.library.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.gameengine.base.business.ifs.IBusinessService;
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine;
import com.ralbetec.android.gameengine.base.business.ifs.IParentCheckResult;
import com.ralbetec.android.gameengine.base.component.BaseLocaleActivity;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.rewardad.IRewardAdDialogCallback;
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.GameRewardAdManager;
import com.ralbetec.android.gameengine.library.TryPlayManager;

/**
 * Screen over a running package game that holds one check and answers its game activity through
 * the result code. The request code arrives as the "request_code" (or "requestCode") extra:
 * 1000 anti-addiction (the host's listener runs the parent check; a failed check answers 1000,
 * which ends the game), 1002/1003 the capsule menu's forbid and anti-addiction setting (the host's
 * parent gate; a passed check answers 1001), 1004 trial over (the host's trial dialog; closing it
 * answers 1002) and 1005 reward rights expired (the host's reward dialog; closing it answers 1003). The game
 * activity ends the game on 1002/1003 unless the account is verified. Each game process has its
 * own subclass (ParentCheckZero/One/TwoActivity).
 */
public abstract class BaseParentCheckDialogContainerActivity extends BaseLocaleActivity
        implements IAntiAddictionParentCheckListener {

    public static final int RESULT_ANTI_ADDICTION_FAILED = 1000;
    public static final int RESULT_PARENT_CHECK_PASSED = 1001;
    public static final int RESULT_TRIAL_OVER = 1002;
    public static final int RESULT_REWARD_EXPIRED = 1003;

    private int requestCode;
    /** Set once the host's dialog has taken the screen; the next resume closes this screen. */
    private boolean dialogShown = false;
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the game screens put "request_code", the game's video screens (BaseVideoActivity) "requestCode"
        requestCode = getIntent().getIntExtra("request_code", getIntent().getIntExtra("requestCode", 0));
        String gameId = getIntent().getStringExtra("gameId");
        switch (requestCode) {
            case 1000:
                checkAntiAddiction(getIntent().getStringExtra("antiAddictionType"));
                break;
            case 1002:
            case 1003:
                checkParent(requestCode == 1002 ? 4 : 3);
                break;
            case 1004:
                dialogShown = true;
                TryPlayManager.INSTANCE.showTrialPlayDialog(gameId == null ? "" : gameId,
                        new ITryPlayDialogCallback() { });
                break;
            case 1005:
                dialogShown = true;
                GameRewardAdManager.INSTANCE.showExpiredDialog(gameId == null ? "" : gameId,
                        new IRewardAdDialogCallback() { });
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The host's parent gate (type 4 forbidding the game, 3 the anti-addiction setting); a passed
     * check answers 1001, on which the game activity goes on with the menu's action.
     */
    private void checkParent(int type) {
        IBusinessService businessService = BBGameEngine.getInstance().getBusinessService();
        if (businessService == null) {
            finish();
            return;
        }
        businessService.checkParentPermission(this, type, "", new IParentCheckResult() {
            @Override
            public void onCheckSuccess() {
                setResult(RESULT_PARENT_CHECK_PASSED);
                finish();
            }

            @Override
            public void onCheckFailed() {
                finish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void checkAntiAddiction(String type) {
        if (TextUtils.isEmpty(type)) {
            type = "ANTI_ADDICTION_OTHER_TYPE";
        }
        IGameEngine engine = BBGameEngineHelper.getGameEngine();
        IAntiAddictionListener<GameInfoBean> listener = engine == null ? null : engine.getAntiAddictionListener();
        if (listener == null) {
            // No host check configured: nothing asks the parent, so the game may go on.
            antiAddictionCheckSuccess(type);
            return;
        }
        listener.onParentCheckRequired(this, engine.getCurrentProcessGameInfo(), type, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogShown && paused) {
            // Back from the host's dialog: the game activity decides with the account state.
            setResult(requestCode == 1004 ? RESULT_TRIAL_OVER : RESULT_REWARD_EXPIRED);
            finish();
        }
    }

    @Override
    public void antiAddictionCheckSuccess(String antiAddictionType) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void antiAddictionCheckFail(String antiAddictionType) {
        setResult(RESULT_ANTI_ADDICTION_FAILED);
        finish();
    }
}
