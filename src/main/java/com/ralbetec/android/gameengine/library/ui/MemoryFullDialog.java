/*
 * A non-cancelable dialog fragment offering two choices. Each button first dismisses the dialog
 * and then reports the choice to the listener set by the host. The layout differs between tablet
 * and phone.
 */
package com.ralbetec.android.gameengine.library.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;

/**
 * 存储空间不足弹窗：退出（onCancel）或去清理（onConfirm），点击后关闭。
 */
public class MemoryFullDialog extends DialogFragment {

    /**
     * Held only in this instance and not saved in arguments or state, so a dialog recreated by the
     * fragment manager has no listener and its buttons only dismiss it.
     */
    private MemoryDialogClickListener memoryDialogClickListener;

    public interface MemoryDialogClickListener {
        void onCancel();

        void onConfirm();
    }

    public void setMemoryDialogClickListener(MemoryDialogClickListener listener) {
        this.memoryDialogClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off back-key and outside-touch dismissal, so the dialog closes only through its
        // two buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout visible, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        int layout = PhoneOrPadCheckUtils.isPad() ? R.layout.memory_full_dialog_fragment_hd : R.layout.memory_full_dialog_fragment_m;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.memory_dialog_cancel_btn).setOnClickListener(v -> {
            // Dismissing with state loss allowed avoids an exception when the click lands after
            // the host has saved its state.
            dismissAllowingStateLoss();
            if (memoryDialogClickListener != null) {
                memoryDialogClickListener.onCancel();
            }
        });
        view.findViewById(R.id.memory_dialog_confirm_btn).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (memoryDialogClickListener != null) {
                memoryDialogClickListener.onConfirm();
            }
        });
    }
}
