/*
 * Shows a dialog whose body is a WebView that loads the privacy page, with a title, two buttons
 * and an optional protocol link. The nested Builder collects settings, createFragment copies them
 * into a new fragment only when enabled, and then show adds it to an activity's fragment manager
 * or execute runs it as one step of a task chain. initView wires the title and buttons, then the
 * protocol row, then the WebView, and the fragment's pause, resume and destroy callbacks drive
 * that WebView. Button clicks dismiss the dialog and forward to the click listener.
 */
package com.ralbetec.android.productprivacy.ui.v1.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.ralbetec.android.productprivacy.base.IProductPrivacy;
import com.ralbetec.android.productprivacy.base.ProductPrivacy;
import com.ralbetec.android.productprivacy.base.dialog.BaseDialogFragment;
import com.ralbetec.android.productprivacy.base.interfaces.OnDlgCreatedCallback;
import com.ralbetec.android.productprivacy.base.ods.OdsManager;
import com.ralbetec.android.productprivacy.base.web.InnerWebActivity;
import com.ralbetec.android.productprivacy.base.web.InnerWebChromeClient;
import com.ralbetec.android.productprivacy.base.web.InnerWebViewClient;
import com.ralbetec.android.productprivacy.ui.v1.interfaces.OnPrivacyDlgClickListener;
import com.ralbetec.android.productprivacy.uiv1.R;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PrivacyDlgFragment extends BaseDialogFragment {

    /**
     * show looks up this tag to dismiss an instance already added under it before adding the new
     * one.
     */
    public static final String FRAGMENT_TAG = PrivacyDlgFragment.class.getSimpleName();

    /**
     * Zero means no layout was chosen, and getLayoutId then falls back to the default layout.
     */
    private int layoutId;
    private ProgressBar progressBar;
    /**
     * Kept so the lifecycle callbacks can pause, resume and destroy it; it is set to null after
     * destroy so later callbacks skip it.
     */
    private WebView webView;

    private String privacyTitle;
    private String privacyPath;
    private String protocolTitle;
    private String protocolPath;

    private boolean isShowProtocol;
    private boolean isShowProtocolByWidget;

    /**
     * Set by createFragment; execute replaces it with a wrapper that also drives the task chain.
     */
    private OnPrivacyDlgClickListener dlgClickListener;

    private void initCommonView(View rootView) {
        ((TextView) findViewById(rootView, R.id.privacy_dlg_tv_title)).setText(privacyTitle);

        // The ok view ignores fast repeat clicks, dismisses, reports choice "0" to OdsManager, and
        // then calls onDisagree.
        findViewById(rootView, R.id.privacy_dlg_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) {
                    return;
                }
                // The state-loss variant lets the dismiss go through even if the activity state
                // has already been saved.
                dismissAllowingStateLoss();
                OdsManager.getInstance()
                        .reportChoice("0");
                if (dlgClickListener != null) {
                    dlgClickListener.onDisagree();
                }
            }
        });

        // The cancel view dismisses and calls onAgree; unlike the ok view, it reports nothing to
        // OdsManager.
        findViewById(rootView, R.id.privacy_dlg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) {
                    return;
                }
                dismissAllowingStateLoss();
                if (dlgClickListener != null) {
                    dlgClickListener.onAgree();
                }
            }
        });
    }

    /**
     * When isShowProtocol is false, the protocol row keeps the layout's own visibility and gets no
     * click listener.
     */
    private void initProtocolView(View rootView) {
        if (isShowProtocol) {
            View protocolVg = findViewById(rootView, R.id.privacy_dlg_ll_protocol);
            TextView protocolTv = (TextView) findViewById(rootView, R.id.privacy_dlg_tv_protocol);
            protocolVg.setVisibility(View.VISIBLE);
            protocolTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFastClick()) {
                        return;
                    }
                    // Opening InnerWebActivity and notifying the listener are independent, so the
                    // listener receives protocolPath whether or not the built-in page opens.
                    if (isShowProtocolByWidget) {
                        InnerWebActivity.openWith(getContext(), protocolTitle, protocolPath);
                    }
                    if (dlgClickListener != null) {
                        dlgClickListener.onLinkClick(protocolPath);
                    }
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View rootView) {
        // progressBar must be found before the chrome client is created, because that client
        // receives it.
        progressBar = (ProgressBar) findViewById(rootView, R.id.privacy_dlg_pb_progress);
        webView = (WebView) findViewById(rootView, R.id.privacy_dlg_webview);

        WebSettings webSetting = webView.getSettings();
        // 使用默认缓存策略
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // webview不支持放大缩小
        webSetting.setSupportZoom(false);
        // webview不支持控制缩放
        webSetting.setBuiltInZoomControls(false);
        // 任意比例缩放
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        IProductPrivacy iProductPrivacy = ProductPrivacy.getInstance();
        // JavaScript is turned on only when the ProductPrivacy singleton supplies a non-empty
        // injected script or JS interface name; if both are empty or null, it stays off.
        if (!TextUtils.isEmpty(iProductPrivacy.getInjectedScript())
                || !TextUtils.isEmpty(iProductPrivacy.getJsInterfaceName())) {
            // 如果包含前端js,则开启脚本支持
            webSetting.setJavaScriptEnabled(true);
        } else {
            webSetting.setJavaScriptEnabled(false);
        }
        // Text zoom comes from the same global configuration, so it applies to every dialog alike.
        webSetting.setTextZoom(iProductPrivacy.getTextZoom());
        // 允许js自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不允许WebView访问文件数据
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // web默认加载图片
        webSetting.setBlockNetworkImage(false);
        // 开启DOM存储API权限
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // 允许加载http协议网页
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The chrome client gets the progress bar so page load progress can be shown on it.
        webView.setWebChromeClient(new InnerWebChromeClient(progressBar));
        webView.setWebViewClient(new InnerWebViewClient());
        // The URL is loaded last, after all settings and clients are in place, so the first load
        // already uses them.
        webView.loadUrl(privacyPath);
    }

    @Override
    public int getLayoutId() {
        // A builder that never called setLayoutId passes 0 here, which resolves to the default
        // dialog layout.
        if (layoutId == 0) {
            layoutId = R.layout.privacy_replaceable_dlg_privacy_fragment;
        }
        return layoutId;
    }

    @Override
    protected void initView(View rootView) {
        initCommonView(rootView);
        initProtocolView(rootView);
        // initWebView runs last and starts the page load once the title and buttons are set up.
        initWebView(rootView);
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent first, then stopped, stripped of its clients and
        // JavaScript, cleared and destroyed before the fragment itself is torn down.
        if (webView != null) {
            ViewParent pvg = webView.getParent();
            if (pvg != null) {
                ((ViewGroup) pvg).removeView(webView);
            }
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // The superclass is destroyed only after the WebView cleanup is done.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers affects JavaScript timers and layout for every WebView in the process,
            // not just this one, and onResume undoes it.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Implements ITask so the dialog can run as one step of a task chain, or it can be shown
     * directly through show.
     */
    public static class Builder implements ITask {

        private FragmentActivity fragmentActivity;
        private PrivacyDlgFragment fragment;

        /**
         * When false, createFragment builds nothing, show returns at once, and execute only
         * advances the chain.
         */
        private boolean enabled;
        private int layoutId;

        private String privacyTitle;
        private String privacyPath;
        private String protocolTitle;
        private String protocolPath;

        private boolean isShowProtocol;
        private boolean isShowProtocolByWidget;

        private OnPrivacyDlgClickListener dlgClickListener;
        private OnDlgCreatedCallback onDlgCreatedCallback;

        public Builder setFragmentActivity(@NonNull FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setPrivacy(@NonNull String privacyTitle, @NonNull String privacyPath) {
            this.privacyTitle = privacyTitle;
            this.privacyPath = privacyPath;
            return this;
        }

        public Builder setProtocol(@NonNull String protocolTitle, @NonNull String protocolPath) {
            this.protocolTitle = protocolTitle;
            this.protocolPath = protocolPath;
            return this;
        }

        public Builder setDlgClickListener(OnPrivacyDlgClickListener dlgClickListener) {
            this.dlgClickListener = dlgClickListener;
            return this;
        }

        public Builder setOnDlgCreatedCallback(OnDlgCreatedCallback onDlgCreatedCallback) {
            this.onDlgCreatedCallback = onDlgCreatedCallback;
            return this;
        }

        /**
         * 是否在弹窗上显示协议入口
         */
        public Builder setIsShowProtocol(boolean isShowProtocol) {
            this.isShowProtocol = isShowProtocol;
            return this;
        }

        /**
         * 点击协议入口时是否用内置网页打开协议
         */
        public Builder setIsShowProtocolByWidget(boolean isShowProtocolByWidget) {
            this.isShowProtocolByWidget = isShowProtocolByWidget;
            return this;
        }

        /**
         * Must run before show or execute, because those two use the fragment built here. The
         * values are copied at this moment, so setters called afterwards do not reach this
         * fragment.
         */
        public Builder createFragment() {
            if (enabled) {
                fragment = new PrivacyDlgFragment();
                fragment.layoutId = layoutId;
                fragment.privacyTitle = privacyTitle;
                fragment.privacyPath = privacyPath;
                fragment.protocolTitle = protocolTitle;
                fragment.protocolPath = protocolPath;

                fragment.isShowProtocol = isShowProtocol;
                fragment.isShowProtocolByWidget = isShowProtocolByWidget;

                fragment.dlgClickListener = dlgClickListener;
                // The creation callback goes through the base class setter rather than a field of
                // this class.
                fragment.setOnDlgCreatedCallback(onDlgCreatedCallback);

                fragment.setArguments(new Bundle());
            }
            return this;
        }

        @Override
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        public void execute(final ITaskChain taskChain, Object... params) {
            // With no fragment or with the builder disabled, the step is skipped and the chain
            // moves on at once.
            if (fragment == null || !enabled) {
                if (taskChain != null) {
                    taskChain.next();
                }
                return;
            }

            // The wrapper forwards each event to the caller's listener. Only onDisagree, which is
            // reached from the ok view, also advances the chain; onAgree and onLinkClick do not.
            OnPrivacyDlgClickListener innerClickListener = new OnPrivacyDlgClickListener() {

                @Override
                public void onAgree() {
                    if (dlgClickListener != null) {
                        dlgClickListener.onAgree();
                    }
                }

                @Override
                public void onDisagree() {
                    if (dlgClickListener != null) {
                        dlgClickListener.onDisagree();
                    }
                    if (taskChain != null) {
                        taskChain.next();
                    }
                }

                @Override
                public void onLinkClick(String url) {
                    if (dlgClickListener != null) {
                        dlgClickListener.onLinkClick(url);
                    }
                }
            };
            // This overwrites the listener that createFragment copied, so in chain mode the dialog
            // always reports through the wrapper.
            fragment.dlgClickListener = innerClickListener;
            // The activity is checked only after the listener has been swapped, and a missing
            // activity raises an exception instead of skipping the step.
            if (fragmentActivity == null) {
                throw new IllegalArgumentException("使用责任链方式，需要调用setFragmentActivity方法");
            }
            show(fragmentActivity);
        }

        /**
         * Returns silently if the builder is disabled or the activity is null or finishing.
         */
        public void show(@NonNull FragmentActivity fragmentActivity) {
            if (!enabled) {
                return;
            }
            if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                return;
            }
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Any fragment found under FRAGMENT_TAG is cast to DialogFragment and dismissed,
                // so a second show replaces the dialog already added.
                DialogFragment oldFragment = (DialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                if (oldFragment != null) {
                    oldFragment.dismissAllowingStateLoss();
                }
                transaction.add(fragment, FRAGMENT_TAG);
                // Committing with state loss allowed avoids an exception when the activity has
                // already saved its state.
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                // Failures are printed and swallowed, so the dialog just does not appear; in the
                // chain path, the chain is then not advanced.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
