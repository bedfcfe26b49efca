/*
 * Builds and drives a screen's title bar: initTitleView inflates the phone or tablet layout into
 * the container and wires back, collect and menu clicks to the listener. The collect button's
 * selected state is re-read from the engine after each collect action, when the game starts, and
 * before the menu opens. The menu dialog reports items by integer action; mute is toggled here and
 * the rest go to the listener. A hide request is remembered, so a later initTitleView applies it
 * again.
 */
package com.ralbetec.android.gameengine.library.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.sound.SoundSettingManager;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;

/**
 * The title capsule of the loading and game screens (back, collect and menu buttons), inflated
 * into the container given. Clicks go to IOnClickListener; the menu button opens CapMenuDialog,
 * whose mute item is handled here.
 */
public class TitleViewManager {

    private static final String TAG = "子包游戏--TitleViewManager";

    private final Activity activity;
    private final ViewGroup container;
    /**
     * Null when the activity is not a FragmentActivity, and then the menu never opens.
     */
    private FragmentManager fragmentManager;
    private IOnClickListener clickListener;
    private GameInfoBean gameInfo;
    private View capButton;
    private ImageButton collectButton;
    private CapMenuDialog capMenuDialog;
    /**
     * The last collection state read from the engine; it is passed to the menu so the menu shows
     * the matching collect item.
     */
    private boolean collected;
    /**
     * Survives re-inflation: hideCapMenu sets it and the end of initTitleView checks it, since a
     * fresh inflation replaces the hidden views.
     */
    private boolean capMenuHidden;

    public interface IOnClickListener {
        void onBackClick();
        void onCollectClick();
        void onForbiddenClick();
        void onFeedBackClick();
        void onAntiAddictionSettingClick();
    }

    public TitleViewManager(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        if (activity instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    public void setClickListener(IOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Inflates the capsule into the container, replacing what it held.
     */
    public void initTitleView() {
        if (container == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking a second title bar in the container.
        container.removeAllViews();
        int layout = PhoneOrPadCheckUtils.isPad() ? R.layout.graft_layout_title_hd : R.layout.graft_layout_title_m;
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View root = LayoutInflater.from(activity).inflate(layout, container, true);
        capButton = root.findViewById(R.id.btn_cap);
        collectButton = root.findViewById(R.id.btn_collect);
        View backButton = root.findViewById(R.id.btn_back);
        View backIcon = root.findViewById(R.id.iv_back);
        View menuButton = root.findViewById(R.id.btn_menu);
        // One listener serves both the back button and the back icon; each lookup is null-checked,
        // so a layout lacking an id is skipped.
        View.OnClickListener back = v -> {
            if (clickListener != null) {
                clickListener.onBackClick();
            }
        };
        if (backButton != null) {
            backButton.setOnClickListener(back);
        }
        if (backIcon != null) {
            backIcon.setOnClickListener(back);
        }
        if (collectButton != null) {
            // Hidden when the engine has no collection listener; its click handler is still set.
            if (BBGameEngine.getInstance().getCollectionListener() == null) {
                collectButton.setVisibility(View.GONE);
            }
            collectButton.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onCollectClick();
                }
                // The state is read back right after the listener call, so it reflects only what
                // the engine holds at that moment.
                refreshCollectStatus();
            });
        }
        if (menuButton != null) {
            menuButton.setOnClickListener(v -> showCapMenu());
        }
        refreshCollectStatus();
        if (capMenuHidden) {
            hideCapMenu();
        }
    }

    /**
     * Hides the collect and menu buttons (the capsule); back stays.
     */
    public void hideCapMenu() {
        capMenuHidden = true;
        if (capButton != null) {
            capButton.setVisibility(View.GONE);
        }
        if (collectButton != null) {
            collectButton.setVisibility(View.GONE);
        }
        // The menu button is not kept in a field, so it is looked up again in the container.
        View menuButton = container == null ? null : container.findViewById(R.id.btn_menu);
        if (menuButton != null) {
            menuButton.setVisibility(View.GONE);
        }
    }

    public void showTitleView() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Once the game runs, its collection state is known: the collect button follows it.
     */
    public void onGameStarted() {
        refreshCollectStatus();
    }

    private void refreshCollectStatus() {
        // False whenever no game info is set, whatever the engine holds.
        collected = gameInfo != null && BBGameEngine.getInstance().isGameCollected(gameInfo.id);
        if (collectButton != null) {
            collectButton.setSelected(collected);
        }
    }

    private void showCapMenu() {
        // Skips showing on a finishing or destroyed activity, or when there is no fragment
        // manager.
        if (fragmentManager == null || activity.isFinishing() || activity.isDestroyed()) {
            L.d(TAG, "页面不可用，不显示菜单");
            return;
        }
        // A menu already present under this tag stops a second copy from opening, for example on a
        // double tap.
        if (fragmentManager.findFragmentByTag(CapMenuDialog.class.getName()) != null) {
            return;
        }
        // The same dialog instance is reused across openings, and its collected state and listener
        // are set again each time.
        if (capMenuDialog == null) {
            capMenuDialog = new CapMenuDialog();
        }
        refreshCollectStatus();
        capMenuDialog.setCollected(collected);
        capMenuDialog.setClickListener(this::onMenuAction);
        capMenuDialog.show(fragmentManager, CapMenuDialog.class.getName());
    }

    /**
     * Every handled action first dismisses the menu and then acts; any other code, 3 included,
     * does nothing here.
     */
    private void onMenuAction(int action) {
        switch (action) {
            case 1: // 意见反馈
                dismissMenu();
                if (clickListener != null) {
                    clickListener.onFeedBackClick();
                }
                break;
            case 4: // 防沉迷设置
                dismissMenu();
                if (clickListener != null) {
                    clickListener.onAntiAddictionSettingClick();
                }
                break;
            case 6: // 收藏
                dismissMenu();
                if (clickListener != null) {
                    clickListener.onCollectClick();
                }
                refreshCollectStatus();
                break;
            case 7: // 禁玩
                dismissMenu();
                if (clickListener != null) {
                    clickListener.onForbiddenClick();
                }
                break;
            case 8: // 静音
                dismissMenu();
                // Flips the current setting: when muted is true this calls setAllSoundMute(false),
                // and when it is false it passes true.
                SoundSettingManager.INSTANCE.setAllSoundMute(!SoundSettingManager.INSTANCE.isMuted());
                break;
            default: // 3 关闭
                break;
        }
    }

    private void dismissMenu() {
        // Checks isAdded, so dismissing a menu that is not shown, or was never created, does
        // nothing.
        if (capMenuDialog != null && capMenuDialog.isAdded()) {
            capMenuDialog.dismissAllowingStateLoss();
        }
    }
}
