/*
 * Shows a two-button popup. The close button plays a click sound and dismisses. The delete button
 * notifies the optional delete listener and then dismisses.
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
 * 涂色清理弹窗
 */
public class PaintClearPopup extends BaseXPopup {
    public PaintClearPopup(Context context) {
        super(context);
    }

    public interface IDeleteListener {
        void onDelete();
    }

    private IDeleteListener deleteListener;

    /**
     * Adds the hash code so that separate popup instances can be told apart wherever the
     * description is used.
     */
    @Override
    public String describe() {
        return "涂色清理@" + hashCode();
    }

    public void setDeleteListener(IDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_paint_clear;
    }

    @Override
    public void onBindView(BaseXPopupView basePopup) {
        findViewById(R.id.action_close_img).setOnClickListener(this::onCloseClick);
        ((ImageView) findViewById(R.id.action_delete_img)).setOnClickListener(this::onDeleteClick);
    }

    private void onCloseClick(View v) {
        SoundManager.getInstance().playClick();
        dismissInternal();
    }

    /**
     * The listener is optional, and the popup dismisses either way. Unlike close, the delete tap
     * plays no click sound.
     */
    private void onDeleteClick(View v) {
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
        dismissInternal();
    }

}
