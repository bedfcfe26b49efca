/*
 * Base for full-screen dialogs anchored at the bottom. Subclasses supply a layout id and wire
 * views in initView, while this class inflates the layout, makes the dialog non-cancelable and
 * routes the back key to the host activity. In onStart it sizes the window to the display with a
 * transparent background, and onResume reapplies immersive system UI flags unless isFullScreen is
 * overridden to return false. An optional OnDlgCreatedCallback sees each inflated view before
 * initView runs, and isFastClick offers an 800 ms click debounce.
 */
package com.ralbetec.android.productprivacy.base.dialog;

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

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.DialogFragment;

import com.ralbetec.android.productprivacy.base.interfaces.OnDlgCreatedCallback;
import com.ralbetec.android.productprivacy.base.proc.ProcStatsCompat;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Keep
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Starts at construction time, so a click within 800 ms of creating the fragment already
     * counts as fast.
     */
    private long lastClickTime = System.currentTimeMillis();

    private OnDlgCreatedCallback dlgCreatedCallback;

    private void fullScreenImmersive(View view) {
        if (!isFullScreen()) return;

        int uiStatus = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        view.setSystemUiVisibility(uiStatus);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * Only a slow click moves the timestamp. Example with lastClickTime 0 and clicks at 1000, 1500
     * and 2000 ms: 1000 is slow (1000 >= 800) and stores 1000, 1500 is fast (500 < 800) and stores
     * nothing, and 2000 is slow (1000 >= 800).
     */
    protected boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime < 800) {
            return true;
        }
        this.lastClickTime = System.currentTimeMillis();
        return false;
    }

    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is assigned.
     */
    protected <T extends View> T findViewById(View root, int id) {
        return (T) root.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the fragment, including re-creation from saved state.
        ProcStatsCompat.resetStats(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //initialize the onDialogListener event.
        initDlgEvent();

        // A layout id of 0 hands off to the DialogFragment default, and then neither the created
        // callback nor initView runs.
        if (0 == getLayoutId()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            View view = inflater.inflate(getLayoutId(), container, false);
            // The callback runs before initView, so it sees the freshly inflated view before the
            // subclass wires it.
            if (this.dlgCreatedCallback != null) {
                this.dlgCreatedCallback.onDialogCreated(view);
            }

            initView(view);

            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 当前弹窗暂停时的生命周期方法
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 当前弹窗恢复时的生命周期方法
     * 并进行沉浸式显示及屏幕显示控制
     */
    @Override
    public void onResume() {
        super.onResume();

        // getDialog() must be non-null here; the flags are set again on every resume.
        fullScreenImmersive(getDialog().getWindow().getDecorView());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        DisplayMetrics dpMetrics = new DisplayMetrics();

        // A transparent window background leaves only the inflated layout visible.
        int transparent = getResources().getColor(android.R.color.transparent);
        ColorDrawable colorDrawable = new ColorDrawable(transparent);
        window.setBackgroundDrawable(colorDrawable);

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        window.setLayout(dpMetrics.widthPixels, dpMetrics.heightPixels);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // This MATCH_PARENT width replaces the widthPixels given to setLayout once setAttributes
        // runs below.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Exact equality, not a bit test: any extra flag on the window sends it to the
        // MATCH_PARENT branch.
        if (window.getAttributes().flags == (WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)) {
            attributes.height = dpMetrics.heightPixels;
        } else {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        window.setAttributes(attributes);
    }

    public void setOnDlgCreatedCallback(OnDlgCreatedCallback dlgCreatedCallback) {
        this.dlgCreatedCallback = dlgCreatedCallback;
    }

    private void initDlgEvent() {
        final Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and then none of these
        // settings apply.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            //屏蔽返回按键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the up event is consumed and forwarded to the activity's onKeyDown; the
                    // down event returns false and, with the dialog non-cancelable, does not close
                    // it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, event);
                        return true;
                    }

                    return false;
                }
            });
        }

    }

}
