/*
 * Shows a full-screen dialog that offers a choice between video and picture, and reports the
 * result through an optional MediaTypeChooseCallback. The constructor inflates the layout, hands
 * the window to WindowCompatUtils, wires the click listeners and applies the navigation-bar inset.
 * Each of the four click handlers notifies the callback when there is one and then dismisses the
 * dialog. Tapping the outer frame or the cancel text reports onCancel, while the inner content
 * area swallows its own clicks.
 */
package com.ralbetec.android.browser.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralbetec.android.browser.core.R;
import com.ralbetec.android.browser.core.util.WindowCompatUtils;

/**
 * 媒体类型（视频 or 图片）选择全屏 Dialog
 */
public class MediaTypeChooseDialog extends Dialog {

    /**
     * May be null, as with the single-argument constructor, so every handler checks it before
     * calling.
     */
    private final MediaTypeChooseCallback callback;

    public enum MediaType {
        VIDEO,
        PICTURE
    }

    public interface MediaTypeChooseCallback {
        void onMediaTypeChosen(MediaType type);

        void onCancel();
    }

    /**
     * Builds a dialog without a callback, so any choice only dismisses it.
     */
    public MediaTypeChooseDialog(@NonNull Context context) {
        this(context, null);
    }

    public MediaTypeChooseDialog(Context context, MediaTypeChooseCallback callback) {
        super(context, R.style.MediaTypeChooseDialog_FullScreen);

        this.callback = callback;

        // Touch outside can cancel the dialog, but the back key is
        // consumed below and never reaches the callback.
        setCanceledOnTouchOutside(true);
        // 消费返回键，不关闭弹窗
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        // Inflated without a parent; setContentView then places it in the dialog's window.
        View view = getLayoutInflater().inflate(R.layout.dialog_media_type_choose, null);
        setContentView(view);

        // The window is set up after the content view is in place; onDialogShown receives the same
        // window once the dialog is displayed.
        WindowCompatUtils.setupDialogWindow(getWindow());

        initViews(view);
        // Runs after initViews on the same root view, and later looks up ll_container inside that
        // root.
        setupInsets(view);
    }

    private void initViews(View contentView) {
        FrameLayout flContainer = contentView.findViewById(R.id.fl_container);
        LinearLayout llContainer = contentView.findViewById(R.id.ll_container);

        LinearLayout llVideo = contentView.findViewById(R.id.ll_video);
        LinearLayout llPicture = contentView.findViewById(R.id.ll_picture);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        // Clicks on the outer frame count as a background tap and cancel the choice.
        flContainer.setOnClickListener(this::onBackgroundClicked);
        // 拦截内容区域的点击，避免触发背景点击
        llContainer.setOnClickListener(v -> {
        });

        llVideo.setOnClickListener(this::onVideoClicked);
        llPicture.setOnClickListener(this::onPictureClicked);
        tvCancel.setOnClickListener(this::onCancelClicked);

        // Defers the second WindowCompatUtils call until the dialog is actually on screen.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowCompatUtils.onDialogShown(getWindow());
            }
        });
    }

    private void setupInsets(@NonNull View container) {
        ViewCompat.setOnApplyWindowInsetsListener(container, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Only the navigation-bar inset is read. Its bottom value becomes the content's
                // bottom padding, so the options sit above the bar: a 48 px bottom bar gives
                // ll_container 48 px of bottom padding, and its start, top and end padding stay as
                // they were.
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                View llContainer = container.findViewById(R.id.ll_container);
                // Sets the padding rather than adding to it, so a repeated inset pass replaces the
                // earlier value instead of stacking on it.
                llContainer.setPaddingRelative(llContainer.getPaddingStart(), llContainer.getPaddingTop(), llContainer.getPaddingEnd(), systemBarsInsets.bottom);

                // Returns CONSUMED, which marks the insets as fully handled by this listener.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * A background tap is treated the same as the cancel text: onCancel first, then dismiss.
     */
    private void onBackgroundClicked(View view) {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    /**
     * The callback runs before dismiss, while the dialog is still showing.
     */
    private void onVideoClicked(View view) {
        if (callback != null) {
            callback.onMediaTypeChosen(MediaType.VIDEO);
        }
        dismiss();
    }

    /**
     * Same order as the video handler, but it reports PICTURE.
     */
    private void onPictureClicked(View view) {
        if (callback != null) {
            callback.onMediaTypeChosen(MediaType.PICTURE);
        }
        dismiss();
    }

    /**
     * Reports onCancel and then dismisses; the same path as a background tap.
     */
    private void onCancelClicked(View view) {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

}
