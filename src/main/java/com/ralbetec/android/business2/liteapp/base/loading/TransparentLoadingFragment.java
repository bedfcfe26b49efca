/*
 * Shows the loading layout as a transparent, non-cancelable, full-screen dialog fragment attached
 * under a fixed tag, which lets showLoading and dismissLoading find it. showLoading removes any
 * existing dialog first and adds a new one only while the activity is resumed. Both static methods
 * skip finishing or destroyed activities and print any exception instead of throwing. The fragment
 * dismisses itself on pause or on a second resume, and a key listener holding a weak reference
 * dismisses it when back is released.
 */
package com.ralbetec.android.business2.liteapp.base.loading;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.base.R;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 轻应用自带加载动画Fragment类
 */
public class TransparentLoadingFragment extends DialogFragment {
    /**
     * Serves both as the log tag and as the fragment tag that showLoading and dismissLoading look
     * up.
     */
    private static final String TAG = "TransparentLoadingFragment";

    /**
     * Counts onResume calls. A value above 1 means the dialog returned to the foreground.
     */
    private int resumeCount = 0;

    /**
     * 隐藏加载弹窗
     */
    public static void dismissLoading(final FragmentActivity activity) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            DialogFragment loadingDialog = (DialogFragment) manager.findFragmentByTag(TAG);
            if (loadingDialog != null) {
                // commitNow applies the removal synchronously, so a later findFragmentByTag no
                // longer sees it. Allowing state loss lets it run after the activity has saved its
                // state.
                transaction.remove(loadingDialog).commitNowAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoadingAnimation(View view) {
        ProgressBar loading = view.findViewById(R.id.lite_app_pb_loading);
        Animation animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.lite_app_loading_progress_anim );
        loading.startAnimation(animation);
    }

    /**
     * 显示加载弹窗
     */
    public static void showLoading(final FragmentActivity activity) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            //清除已有的
            dismissLoading(activity);
            //仅在resumed状态下显示
            if (activity.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                // When the activity is not resumed, showLoading only clears an old dialog and
                // shows nothing. For example, a call made after onPause leaves no loading visible.
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment loadingDialog = manager.findFragmentByTag(TAG);
            if (loadingDialog != null) {
                transaction.remove(loadingDialog).commitNowAllowingStateLoss();
            }
            // The fragment is added without a container, so only its dialog window is displayed.
            loadingDialog = new TransparentLoadingFragment();
            transaction.add(loadingDialog, TAG);
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDlgEvent() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogOnKeyListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme supplies the dialog look. setCancelable(false) blocks the dialog's own cancel
        // paths, but DialogOnKeyListener still dismisses it when back is released.
        setStyle(STYLE_NORMAL, R.style.TransparentLoadingTheme);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the back handler on the dialog. initDlgEvent skips this when getDialog()
        // returns null.
        initDlgEvent();
        View view = inflater.inflate(R.layout.activity_transparent_loading, container,false);
        startLoadingAnimation(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d(TAG, "onPause");
        // Uses the state-loss variant because onPause can run after the state is saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "onResume");
        ++resumeCount;
        //再次回到前台时关闭
        if(resumeCount > 1 ){
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so it is sized here rather than in onCreateView.
        final Window window = getDialog().getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        int color = getResources().getColor(android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
        // Fills dm with the display size in pixels, for example 1080 by 2340, and that size is
        // passed to setLayout.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, dm.heightPixels);

        android.view.WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only when the window's flags equal exactly this value is the height pinned to the
        // display's pixel height. Any other flag combination, including one with extra bits, uses
        // MATCH_PARENT.
        if (window.getAttributes().flags == 0x00010500) {
            wlp.height = dm.heightPixels;
        } else {
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(wlp);
    }

    /**
     * Dialog按钮事件监听
     */
    private static class DialogOnKeyListener implements Dialog.OnKeyListener {
        /**
         * A weak reference keeps the listener, which the dialog holds, from keeping the fragment
         * alive.
         */
        private WeakReference fragmentRef;

        /**
         * 构造方法
         */
        DialogOnKeyListener(DialogFragment fragment) {
            fragmentRef = new WeakReference<DialogFragment>(fragment);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return false;
            }
            // Acting only on ACTION_UP dismisses the dialog once per press. ACTION_DOWN and other
            // keys return false.
            if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return false;
                }
                ((DialogFragment)fragmentRef.get()).dismissAllowingStateLoss();
                return true;
            } else {
                return false;
            }
        }
    }
}
