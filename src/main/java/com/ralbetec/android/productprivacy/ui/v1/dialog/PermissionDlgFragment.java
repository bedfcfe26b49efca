/*
 * Provides a one-button dialog fragment and a Builder that also serves as a task-chain step. build
 * creates the fragment only when enabled; execute either advances the chain at once or installs a
 * wrapping click listener and shows the fragment through the activity's FragmentManager. On OK,
 * the fragment dismisses itself, stores "KeyIsPermissionShown" as true in SpManager and calls the
 * listener; the wrapper then either hands the chain to the outside listener or calls next.
 */
package com.ralbetec.android.productprivacy.ui.v1.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.business2.taskchains.ITask;
import com.ralbetec.android.business2.taskchains.ITaskChain;
import com.ralbetec.android.productprivacy.base.dialog.BaseDialogFragment;
import com.ralbetec.android.productprivacy.base.interfaces.OnDlgCreatedCallback;
import com.ralbetec.android.productprivacy.base.ods.SpManager;
import com.ralbetec.android.productprivacy.ui.v1.interfaces.OnPermissionDlgClickListener;
import com.ralbetec.android.productprivacy.uiv1.R;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PermissionDlgFragment extends BaseDialogFragment {

    /**
     * Used to find and replace an instance that is already attached; it has the same value as TAG.
     */
    public static final String FRAGMENT_TAG = PermissionDlgFragment.class.getSimpleName();
    public static final String TAG = PermissionDlgFragment.class.getSimpleName();
    private OnPermissionDlgClickListener dlgClickListener;
    /**
     * Zero means no layout was supplied; getLayoutId replaces it with the default resource on the
     * first call.
     */
    private int layoutId;

    @Override
    public int getLayoutId() {
        if (layoutId == 0) {
            layoutId = R.layout.privacy_replaceable_dlg_permission_fragment;
        }
        return layoutId;
    }

    @Override
    protected void initView(View view) {
        findViewById(view, R.id.permission_dlg_btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps for which isFastClick returns true do nothing, including no preference
                // write.
                if (isFastClick()) {
                    return;
                }
                dismissAllowingStateLoss();
                // Written before the listener runs, so V1DialogFactory sees the flag on its next
                // shouldShowPermissionDialog check even if the listener intercepts.
                SpManager.getInstance().getSp().set("KeyIsPermissionShown", true);
                if (dlgClickListener != null) {
                    // The return value is ignored here; the wrapper installed by execute handles
                    // the chain.
                    dlgClickListener.isInterceptedClick();
                }
            }
        });
    }

    public static class Builder implements ITask {

        private int layoutRes;
        private boolean enabled;

        private OnPermissionDlgClickListener clickListener;
        private OnDlgCreatedCallback createdCallback;
        private FragmentActivity activity;
        private PermissionDlgFragment fragment;

        public Builder build() {
            // When disabled, no fragment is created, and execute treats this as a pass-through.
            if (enabled) {
                fragment = new PermissionDlgFragment();
                fragment.layoutId = layoutRes;
                fragment.dlgClickListener = this.clickListener;
                fragment.setOnDlgCreatedCallback(this.createdCallback);
                Bundle args = new Bundle();
                fragment.setArguments(args);
            }
            return this;
        }

        @Override
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        public void execute(final ITaskChain taskChain, Object... args) {
            // A disabled or unbuilt task calls next immediately, so a skipped dialog does not hold
            // up the chain.
            if (null == fragment || !enabled) {
                if (taskChain != null) {
                    taskChain.next();
                }
                return;
            }

            // Replaces the listener set by build with a wrapper bound to this chain; the outside
            // listener stays in the builder's clickListener.
            fragment.dlgClickListener = new OnPermissionDlgClickListener() {

                @Override
                public boolean isInterceptedClick() {
                    // Intercepted only when an outside listener exists and returns true; then the
                    // chain goes to its onTaskChainResult instead of next being called here.
                    boolean intercepted =
                        (clickListener != null && clickListener.isInterceptedClick());
                    Log.d(TAG, "外部是否拦截next操作: " + intercepted);
                    if (intercepted) {
                        if (clickListener != null) {
                            clickListener.onTaskChainResult(taskChain);
                        }
                    } else {
                        if (taskChain != null) {
                            taskChain.next();
                        }
                    }
                    return intercepted;
                }
            };
            final FragmentActivity activity = this.activity;
            // Checked after the listener is installed; a missing activity throws
            // IllegalArgumentException.
            if (activity == null) {
                throw new IllegalArgumentException("使用责任链方式，需要调用setFragmentActivity方法");
            }

            showFragment(activity);
        }

        public void showFragment(@NonNull FragmentActivity activity) {
            if (!enabled) {
                return;
            }

            // Nothing is shown for a null or finishing activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            try {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction supportFragmentTransaction = fragmentManager.beginTransaction();
                DialogFragment prev =
                    (DialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                // An earlier instance under the same tag is dismissed first, so only one
                // permission dialog stays attached.
                if (prev != null) {
                    prev.dismissAllowingStateLoss();
                }
                supportFragmentTransaction.add(fragment, FRAGMENT_TAG);
                // commitAllowingStateLoss lets the commit proceed after onSaveInstanceState
                // instead of throwing; other exceptions are printed and swallowed.
                supportFragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setClickListener(OnPermissionDlgClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setCreatedCallback(OnDlgCreatedCallback callback) {
            this.createdCallback = callback;
            return this;
        }
    }
}
