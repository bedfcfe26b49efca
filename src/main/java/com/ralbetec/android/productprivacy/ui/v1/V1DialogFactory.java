/*
 * Builds the ordered task list for the privacy flow: a privacy dialog task first, then a
 * permission dialog task when needsPermissionDialog holds. Each task wraps a fragment builder
 * configured from this object's layout ids, title keys, listeners and skip settings, plus
 * ProductPrivacy texts and the shared preference flag "KeyIsPermissionShown". release clears every
 * listener and callback, so they must be set again before the next createTasks if the dialogs
 * should report clicks.
 */
package com.ralbetec.android.productprivacy.ui.v1;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.business2.taskchains.ITask;
import com.ralbetec.android.productprivacy.base.IProductPrivacy;
import com.ralbetec.android.productprivacy.base.ProductPrivacy;
import com.ralbetec.android.productprivacy.base.dialog.IDialogFactory;
import com.ralbetec.android.productprivacy.base.interfaces.OnDlgClickCancelListener;
import com.ralbetec.android.productprivacy.base.interfaces.OnDlgCreatedCallback;
import com.ralbetec.android.productprivacy.base.ods.SpManager;
import com.ralbetec.android.productprivacy.ui.v1.dialog.PermissionDlgFragment;
import com.ralbetec.android.productprivacy.ui.v1.dialog.PrivacyDlgFragment;
import com.ralbetec.android.productprivacy.ui.v1.interfaces.OnPermissionDlgClickListener;
import com.ralbetec.android.productprivacy.ui.v1.interfaces.OnPrivacyDlgClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗工厂，用来支持创建弹窗对象
 */
public class V1DialogFactory implements IDialogFactory {

    /**
     * Set by the launcher. When it and privacyClickListener are both non-null, the fragment
     * receives a wrapper instead of privacyClickListener itself.
     */
    private OnDlgClickCancelListener cancelListener;

    private OnPermissionDlgClickListener permissionClickListener;
    private OnPrivacyDlgClickListener privacyClickListener;
    private OnDlgCreatedCallback permissionCreatedCallback;
    private OnDlgCreatedCallback privacyCreatedCallback;

    /**
     * A null pageKey matches no skip key.
     */
    private String privacySkipKeys = "";
    private boolean privacySkipAll = false;
    private String permissionSkipKeys = "";
    private boolean permissionSkipAll = false;
    private String pageKey;

    private String permissionTitleKey;
    private String privacyTitleKey;

    /**
     * Zero means unset; PermissionDlgFragment.getLayoutId then falls back to its default layout.
     */
    private int permissionLayoutId;
    private int privacyLayoutId;

    private V1DialogFactory() {
    }

    private static class Holder {

        private static V1DialogFactory INSTANCE = new V1DialogFactory();
    }

    @Override
    public IDialogFactory setOnDlgClickCancelListener(OnDlgClickCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    private ITask buildPermissionTask(FragmentActivity activity) {
        return new PermissionDlgFragment.Builder()
            .setLayoutRes(permissionLayoutId)
            .setEnabled(shouldShowPermissionDialog())
            .setClickListener(permissionClickListener)
            .setCreatedCallback(permissionCreatedCallback)
            .setActivity(activity)
            .build();
    }

    private ITask buildPrivacyTask(FragmentActivity activity) {
        IProductPrivacy productPrivacy = ProductPrivacy.getInstance();
        // Texts read from ProductPrivacy are passed to the fragment builder together with the
        // title keys.
        String privacyTitleTemp = productPrivacy.getText(20);
        String protocolTitleTemp = productPrivacy.getText(1);

        // Without a cancel listener, or without a click listener, the click listener is passed
        // through unchanged.
        OnPrivacyDlgClickListener agreeClickListener = privacyClickListener;

        if (cancelListener != null) {
            if (privacyClickListener != null) {
                // 包装点击监听，额外通知取消监听
                agreeClickListener = new OnPrivacyDlgClickListener() {
                    @Override
                    public void onAgree() {
                        if(privacyClickListener != null) {
                            privacyClickListener.onAgree();
                        }
                        cancelListener.onCancel();
                    }

                    @Override
                    public void onDisagree() {
                        if(privacyClickListener != null) {
                            privacyClickListener.onDisagree();
                        }
                    }

                    @Override
                    public void onLinkClick(String url) {
                        if(privacyClickListener != null) {
                            privacyClickListener.onLinkClick(url);
                        }
                    }
                };
            }
        }

        return new PrivacyDlgFragment.Builder()
            .setLayoutId(privacyLayoutId)
            .setEnabled(productPrivacy.isPrivacyDialogEnabled(activity))
            .setPrivacy(privacyTitleKey, privacyTitleTemp)
            .setProtocol(permissionTitleKey, protocolTitleTemp)
            .setIsShowProtocol(needsPrivacyDialog())
            .setIsShowProtocolByWidget(true)
            .setDlgClickListener(agreeClickListener)
            .setOnDlgCreatedCallback(privacyCreatedCallback)
            .setFragmentActivity(activity)
            .createFragment();
    }

    /**
     * 将不会显示重复的权限申请对话框
     */
    private boolean shouldShowPermissionDialog() {
        // True only when needsPermissionDialog holds and the preference flag is still false; after
        // one OK click in the permission dialog, the task is built disabled and just advances the
        // chain.
        boolean isPermissionNeedShow = needsPermissionDialog();
        boolean isPermissionDlgShown = !SpManager.getInstance().getSp().get(
            "KeyIsPermissionShown", false);
        return isPermissionNeedShow && isPermissionDlgShown;
    }

    private boolean needsPermissionDialog() {
        // Matching uses String.contains, so any substring counts: with keys "home,detail", a
        // pageKey of "tail" matches, and an empty pageKey matches every string.
        return permissionSkipAll || (pageKey != null && permissionSkipKeys.contains(pageKey));
    }

    private boolean needsPrivacyDialog() {
        return privacySkipAll || (pageKey != null && privacySkipKeys.contains(pageKey));
    }

    @Override
    public List<ITask> createTasks(FragmentActivity activity) {
        // The list holds the privacy task first and the permission task second, or the privacy
        // task alone.
        List<ITask> tasks = new ArrayList<>(8);
        tasks.add(buildPrivacyTask(activity));
        if (needsPermissionDialog()) {
            tasks.add(buildPermissionTask(activity));
        }
        return tasks;
    }

    @Override
    public void release() {
        privacyCreatedCallback = null;
        privacyClickListener = null;
        permissionCreatedCallback = null;
        permissionClickListener = null;
        cancelListener = null;
    }
}
