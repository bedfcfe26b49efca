/*
 * Shows a popup with close and exit image buttons. Each button forwards to the optional
 * IExitListener, onCancel for close and onExit for exit, and then dismisses. The listener
 * therefore runs while the popup is still showing.
 */
package com.ralbetec.jalnoren.color.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.plugin.color.R;

/**
 * 贴纸退出弹窗
 */
public class ThemeDiyExitPopup extends BaseXPopup {
    public ThemeDiyExitPopup(Context context) {
        super(context);
        // The back key does not dismiss the popup, so only the two buttons close it.
        setDismissOnBackPressed(false);
    }

    public interface IExitListener {
        void onExit();

        void onCancel();
    }

    private IExitListener exitListener;

    /**
     * The hash code suffix tells instances apart in the description.
     */
    @Override
    public String describe() {
        return "贴纸退出@" + hashCode();
    }

    public void setExitListener(IExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_diy_exit;
    }

    @Override
    public void onBindView(BaseXPopupView basePopup) {
        findViewById(R.id.action_close_img).setOnClickListener(this::onCancelClick);
        ((ImageView) findViewById(R.id.action_exit_img)).setOnClickListener(this::onExitClick);
    }

    /**
     * Only the cancel path plays a click sound.
     */
    private void onCancelClick(View v) {
        SoundManager.getInstance().playClick();
        if (exitListener != null) {
            exitListener.onCancel();
        }
        dismissInternal();
    }

    private void onExitClick(View v) {
        if (exitListener != null) {
            exitListener.onExit();
        }
        dismissInternal();
    }

}
