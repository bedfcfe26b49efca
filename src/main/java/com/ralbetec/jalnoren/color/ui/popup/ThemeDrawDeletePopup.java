/*
 * Shows a popup with close and delete buttons. Close plays a click sound and calls onCancel, and
 * delete calls onDelete. Both then dismiss, with the listener called before dismissal and skipped
 * when none is set.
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
 * 画作删除弹窗
 */
public class ThemeDrawDeletePopup extends BaseXPopup {
    public ThemeDrawDeletePopup(Context context) {
        super(context);
        // Back-key dismissal is off, so when a listener is set, each close goes through one of its
        // two callbacks.
        setDismissOnBackPressed(false);
    }

    public interface IDeleteListener {
        void onDelete();

        void onCancel();
    }

    private IDeleteListener deleteListener;

    /**
     * Appends the hash code so that two open instances get different descriptions.
     */
    @Override
    public String describe() {
        return "画作删除@" + hashCode();
    }

    public void setDeleteListener(IDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_draw_delete;
    }

    @Override
    public void onBindView(BaseXPopupView basePopup) {
        findViewById(R.id.action_close_img).setOnClickListener(this::onCancelClick);
        ((ImageView) findViewById(R.id.action_delete_img)).setOnClickListener(this::onDeleteClick);
    }

    private void onCancelClick(View v) {
        SoundManager.getInstance().playClick();
        if (deleteListener != null) {
            deleteListener.onCancel();
        }
        dismissInternal();
    }

    private void onDeleteClick(View v) {
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
        dismissInternal();
    }

}
