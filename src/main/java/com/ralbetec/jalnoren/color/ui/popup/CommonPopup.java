/*
 * Shows a general popup with an optional title, an optional message and two image buttons.
 * onBindView finds the views, hides whichever text is empty and wires both buttons. Each button
 * ignores rapid repeat taps. It then dismisses at once when no listener is set, or asks its
 * listener, which keeps the popup open by returning false. The back key does not close the popup,
 * so one of the two buttons must be used.
 */
package com.ralbetec.jalnoren.color.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.plugin.color.R;

/**
 * 通用样式弹窗
 */
public class CommonPopup extends BaseXPopup {

    protected CharSequence title;
    protected CharSequence content;
    protected OnButtonListener confirmListener;
    protected OnButtonListener cancelListener;

    public CommonPopup(Context context) {
        super(context);
        setDismissOnBackPressed(false);
    }

    private TextView titleView;
    private TextView contentView;
    private ImageView yesView;
    private ImageView noView;

    /**
     * Return true to let the popup dismiss after the click. Return false to keep it showing, for
     * example to reject the choice and wait for another tap.
     */
    public interface OnButtonListener {
        boolean onClick(CommonPopup popup);
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_common;
    }

    @Override
    public void onBindView(BaseXPopupView basePopup) {
        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        yesView = (ImageView) findViewById(R.id.yes_iv);
        noView = (ImageView) findViewById(R.id.no_iv);

        // Null or empty text hides the view with GONE, so the layout closes the gap instead of
        // leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        yesView.setOnClickListener(this::onConfirmClick);
        noView.setOnClickListener(this::onCancelClick);

    }

    /**
     * Unlike the cancel path, confirming plays no click sound.
     */
    private void onConfirmClick(View v) {
        if (ClickUtils.isViewFastClick(v)) {
            return;
        }

        if (confirmListener == null) {
            dismissInternal();
        } else {
            if (confirmListener.onClick(this)) {
                dismissInternal();
            }
        }
    }

    private void onCancelClick(View v) {
        handleCancel(v);
    }

    private void handleCancel(View v) {
        if (ClickUtils.isViewFastClick(v)) {
            return;
        }
        SoundManager.getInstance().playClick();
        if (cancelListener == null) {
            dismissInternal();
        } else {
            if (cancelListener.onClick(this)) {
                dismissInternal();
            }
        }
    }

}
