/*
 * Shows a full-screen, transparent, non-focusable in-game menu whose buttons report integer action
 * codes to a CapMenuClickListener. A button appears only when the engine has the matching listener
 * registered. Codes used are 1 feedback, 3 close, 4 anti-addiction, 6 collection, 7 forbidden and
 * 8 mute. The collected flag and the sound manager's mute state pick the selected icon and the
 * label. onViewCreated reads the listener and the collected flag when it wires the buttons, so
 * callers set both before show. show resets two private DialogFragment fields by reflection, then
 * adds the fragment with a commit that allows state loss.
 */
package com.ralbetec.android.gameengine.library.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.sound.SoundSettingManager;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.VirtualKeyUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class CapMenuDialog extends DialogFragment {

    /**
     * Cleared in onDestroy; every click handler checks it for null, so late clicks are dropped.
     */
    private CapMenuClickListener clickListener;
    /**
     * Read only in onViewCreated, so a change after the view is built does not update the icon or
     * the label.
     */
    private boolean collected;


    /**
     * Immersive-sticky flags hide the status and navigation bars and let the content lay out
     * beneath them; a swipe shows the bars only briefly.
     */
    private void hideSystemUi() {
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
        VirtualKeyUtil.hideVirtualKey(decorView);
    }

    /**
     * Makes the dialog window fill the screen with no background and no dimming, so only the
     * inflated layout is visible over the game.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0f;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The cutout mode field exists only from API 28, so older devices keep the default and do
        // not draw into the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(layoutParams);
    }

    public void setCollected(boolean isCollected) {
        collected = isCollected;
    }

    public void setClickListener(CapMenuClickListener listener) {
        L.d("子包游戏--CapMenuDialog", "重启按钮设置监听  listener == null " + (listener == null));
        this.clickListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Set before super so the window is non-focusable from the start; a non-focusable dialog
        // does not take focus from the activity, which helps keep the hidden system bars from
        // coming back.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onActivityCreated(savedInstanceState);
        // A cancel is routed through dismiss so it ends in the dismiss listener below.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        // Every dismissal reports code 3, including those started by the close buttons, which also
        // send 3 themselves before dismissing.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onMenuAction(3);
                }
            }
        });
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hideSystemUi();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be requested before the dialog's content is set; onCreateView runs before that
        // point.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView;
        // The tablet layout is chosen on pads, the phone layout otherwise; both must define the
        // ids looked up in onViewCreated.
        if (PhoneOrPadCheckUtils.isPad()) {
            rootView = inflater.inflate(R.layout.package_dialog_menu_hd, container, false);
        } else {
            rootView = inflater.inflate(R.layout.package_dialog_menu_m, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clickListener != null) {
            clickListener = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, where the dialog window is shown, so these window settings are
        // applied to the live window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View btnFeedback = view.findViewById(R.id.btn_feedback);
        if (btnFeedback != null) {
            btnFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMenuAction(1);
                    }
                }
            });
        }
        // The feedback button is hidden when the engine has no feedback listener.
        if (BBGameEngine.getInstance().getFeedbackListener() == null) {
            btnFeedback.setVisibility(View.GONE);
        }
        View btnYouTong = view.findViewById(R.id.btn_anti_addiction);
        if (btnYouTong != null) {
            btnYouTong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMenuAction(4);
                    }
                }
            });
        }
        // The anti-addiction button is hidden when the engine has no anti-addiction setting
        // listener.
        if (BBGameEngine.getInstance().getAntiAddictionSettingListener() == null) {
            btnYouTong.setVisibility(View.GONE);
        }
        View btnCollection = view.findViewById(R.id.btn_collection);
        TextView tvCollection = view.findViewById(R.id.tv_collection);
        ImageView ivCollection = view.findViewById(R.id.iv_collection);
        // The collection row is wired only when the button, label and icon all exist in the
        // inflated layout.
        if (btnCollection != null && tvCollection != null && ivCollection != null) {
            btnCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMenuAction(6);
                    }
                }
            });
            if (BBGameEngine.getInstance().getCollectionListener() != null) {
                btnCollection.setVisibility(View.VISIBLE);
                // A selected icon marks the game as collected, and the label switches to match.
                ivCollection.setSelected(collected);
                if (collected) {
                    tvCollection.setText(R.string.engine_package_menu_collected);
                } else {
                    tvCollection.setText(R.string.engine_package_menu_collection);
                }
            } else {
                btnCollection.setVisibility(View.GONE);
            }
        }
        View btnForbidden = view.findViewById(R.id.btn_forbidden);
        if (btnForbidden != null) {
            btnForbidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMenuAction(7);
                    }
                }
            });
            // The forbidden button shows only when the engine has a forbidden listener.
            if (BBGameEngine.getInstance().getForbiddenListener() != null) {
                btnForbidden.setVisibility(View.VISIBLE);
            } else {
                btnForbidden.setVisibility(View.GONE);
            }
        }
        View btnMuted = view.findViewById(R.id.btn_muted);
        TextView tvMuted = view.findViewById(R.id.tv_muted);
        ImageView ivMuted = view.findViewById(R.id.iv_muted);
        if (btnMuted != null && tvMuted != null && ivMuted != null) {
            btnMuted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMenuAction(8);
                    }
                }
            });
            // The mute state comes from the shared sound setting manager and is read once per view
            // creation.
            boolean isMuted = SoundSettingManager.INSTANCE.isMuted();
            if (BBGameEngine.getInstance().getSoundForbiddenListener() != null) {
                btnMuted.setVisibility(View.VISIBLE);
                ivMuted.setSelected(isMuted);
                if (isMuted) {
                    // The label names the action the button will take, so a muted game shows
                    // "unmute".
                    tvMuted.setText(R.string.engine_package_menu_unmute);
                } else {
                    tvMuted.setText(R.string.engine_package_menu_mute);
                }
            } else {
                btnMuted.setVisibility(View.GONE);
            }
        }
        View btnCancel = view.findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMenuAction(3);
                    }
                    dismiss();
                }
            });
        }
        // Tapping the backdrop behaves like the cancel button: it reports 3, then dismisses.
        View bgView = view.findViewById(R.id.dialog_bg);
        if (bgView != null) {
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMenuAction(3);
                    }
                    dismiss();
                }
            });
        }
        View container = view.findViewById(R.id.dialog_container);
        if (container != null) {
            // An empty click listener makes the panel clickable, so taps inside it are consumed
            // and never reach the backdrop's dismiss handler.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // 通过反射修改 DialogFragment 的 mDismissed、mShownByMe 字段
            Constructor<DialogFragment> constructor = DialogFragment.class.getConstructor();
            DialogFragment dialogFragment = constructor.newInstance();
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Receives the action code of the button or dismissal that fired; the codes are listed at the
     * top of this file.
     */
    public interface CapMenuClickListener {
        void onMenuAction(int action);
    }
}
