/*
 * Runs a launcher screen that asks the ProductPrivacy singleton whether the privacy flow must run,
 * and then either shows the dialog task chain or forwards straight to the subclass's target
 * activity. onCreate, onNewIntent and onResume all go through isPrivacyAgreed and then to
 * launchTargetActivity or showPrivacyDialog. When the chain completes, onTaskChainCompleted runs
 * the onPrivacyAgreed hook and forwards. While a permission request started by
 * requestPermissionsThenNext is pending, chainRunning is true, and onStop and onResume use
 * stoppedWhileRunning to repeat the request once the screen is visible again.
 */
package com.ralbetec.android.productprivacy.ui.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.android.business2.taskchains.ITaskChain;
import com.ralbetec.android.permissions.BbPermissions;
import com.ralbetec.android.permissions.IBbPermissions;
import com.ralbetec.android.permissions.callbacks.OnGrantedCallback;
import com.ralbetec.android.permissions.callbacks.PermissionsResult;
import com.ralbetec.android.productprivacy.base.IProductPrivacy;
import com.ralbetec.android.productprivacy.base.ProductPrivacy;
import com.ralbetec.android.productprivacy.base.dialog.IDialogFactory;

/**
 * 隐私协议启动器抽象基类
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    /**
     * Intent extra that makes isPrivacyAgreed call checkPrivacyRequired with true instead of
     * isPrivacyRequired; isExceptionPackageProcessInit sets it.
     */
    public static final String KEY_IGNORE_RUNNING_STATE = "IgnorePrivacyIsRunningAgreed";
    /**
     * Extra put on the forwarded intent, holding whether this launcher was the task root when it
     * forwarded.
     */
    public static final String KEY_IS_TASK_ROOT_FROM_LAUNCHER = "IsTaskRootFromLauncher";

    private static final String LOG_TAG = "BaseLaunchActivity";

    /**
     * Application context, cached lazily by isPrivacyAgreed and passed to the ProductPrivacy
     * checks.
     */
    private Context appContext;
    /**
     * True from requestPermissionsThenNext until its granted callback runs; while it is true,
     * onNewIntent drops new intents and onResume does not forward.
     */
    private boolean chainRunning = false;
    private IProductPrivacy productPrivacy;
    /**
     * Copied from chainRunning in onStop, so it is true only if the screen stopped during a
     * permission request; onResume clears it and repeats the request, and
     * onRequestPermissionsResult discards results while it is set.
     */
    private boolean stoppedWhileRunning = false;
    private IBbPermissions permissions;
    /**
     * Chain passed to requestPermissionsThenNext, kept so that onResume can restart the request
     * against the same chain.
     */
    private ITaskChain taskChain;

    private String channelCode;

    /**
     * 获取目标Activity，用于跳转，由子类实现
     */
    protected abstract Class getTargetActivityClass();

    /**
     * 获取默认渠道号，子类实现
     */
    protected abstract String getDefaultChannelCode();

    /**
     * 是否是debug，由子类实现
     */
    protected abstract boolean isDebugMode();

    /**
     * 创建DialogFactory对象，由子类实现
     */
    protected abstract IDialogFactory createDialogFactory();

    /**
     * 获取需要申请权限的权限列表，由子类实现
     */
    protected abstract String[] getPermissionsToRequest();

    /**
     * 隐私协议点击取消时的回调
     */
    protected abstract void onPrivacyRefused();

    /**
     * 可选，您可在此读取数据，发送埋点等，给您一个切面执行点
     */
    protected void onPrivacyAgreed() {}

    /**
     * 可选，您可在此销毁对象，释放引用等
     */
    protected void onExitCleanup() {}

    /**
     * 若仍需处理隐私协议，则以忽略运行状态的方式打开指定页面
     */
    public static boolean isExceptionPackageProcessInit(@NonNull Context context,
                                                        @NonNull Class targetActivity) {
        // Returns true and starts targetActivity with KEY_IGNORE_RUNNING_STATE set when privacy is
        // still required; otherwise it starts nothing and returns false.
        if (ProductPrivacy.getInstance().isPrivacyRequired(context)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_IGNORE_RUNNING_STATE, true);
            openWith(context, targetActivity, bundle);
            return true;
        }
        return false;
    }

    private String resolveChannelCode() {
        // A null or empty cache triggers a call to getDefaultChannelCode; a non-empty result is
        // reused on later calls.
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = getDefaultChannelCode();
        }
        return channelCode;
    }

    public static void openWith(@NonNull Context context,
                                @NonNull Class targetActivity,
                                @NonNull Bundle bundle) {
        Intent intent = new Intent(context, targetActivity);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openWithDeepLink(@NonNull Context context,
                                        @NonNull Uri uri,
                                        @NonNull Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A URI with no handling activity throws ActivityNotFoundException; that and any other
        // exception are swallowed, so the caller gets no signal.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
            // 无法打开时忽略
        }
    }

    private boolean isIgnoringRunningState() {
        if (getIntent() == null) {
            return false;
        }

        return getIntent().getBooleanExtra(KEY_IGNORE_RUNNING_STATE, false);
    }

    /**
     * Order: subclass hook, then finish, then the cleanup hook, so the cleanup runs while
     * isFinishing is already true, then ProductPrivacy is asked to exit after 3000 ms.
     */
    private void onCancelClicked() {
        Log.e(LOG_TAG, "OnDlgClickCancelListener.onClickCancel");
        onPrivacyRefused();
        finish();
        onExitCleanup();
        ProductPrivacy.getInstance().exitDelayed(3000L);
    }

    /**
     * Completion callback given to ProductPrivacy.start; the agreed hook runs before forwarding,
     * so it executes while this activity is still alive.
     */
    private void onTaskChainCompleted(ITaskChain taskChain, Object[] objects) {
        Log.e(LOG_TAG, "TaskChain is execute completed.");
        onPrivacyAgreed();
        launchTargetActivity();
    }

    protected void checkPrivacyAndProceed() {
        // A false result forwards immediately; a true result shows the dialog chain instead.
        if (!isPrivacyAgreed()) {
            launchTargetActivity();
            return;
        }

        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // The cancel listener is attached before the factory is handed to ProductPrivacy, so a
        // cancel click reaches onCancelClicked.
        IDialogFactory factory = createDialogFactory()
            .setOnDlgClickCancelListener(this::onCancelClicked);
        // productPrivacy is non-null here because the only caller, checkPrivacyAndProceed, runs
        // isPrivacyAgreed first, and that call initialises the field.
        productPrivacy.setChannelCode(resolveChannelCode())
                      .setDialogFactory(factory)
                      .start(this, this::onTaskChainCompleted);
    }

    protected void launchTargetActivity() {
        // Copies every extra and the data URI of the launching intent and adds
        // KEY_IS_TASK_ROOT_FROM_LAUNCHER, then finishes so that the launcher leaves the back
        // stack.
        Intent intent = new Intent(this, getTargetActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(getIntent());
        intent.putExtra(KEY_IS_TASK_ROOT_FROM_LAUNCHER, isTaskRoot());
        if (getIntent() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        // No animation on either the start or the finish, so the hop through the launcher is not
        // visible.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including those in launchTargetActivity and onCancelClicked, runs without
        // a transition animation.
        overridePendingTransition(0, 0);
        super.finish();
    }


    /**
     * 返回true时跳过onCreate中的启动逻辑
     */
    protected boolean shouldSkipLaunchFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "isTaskRoot: " + isTaskRoot());
        // When a subclass returns true, no content view is set and nothing is forwarded.
        if (shouldSkipLaunchFlow()) {
            return;
        }

        // 尝试清除引用
        ProductPrivacy.getInstance().bind(null);

        // A launcher that is not the task root forwards at once, without the privacy check.
        if (!isTaskRoot()) {
            launchTargetActivity();
            return;
        }

        // The layout is inflated only when the dialog chain will run; the forwarding path finishes
        // without it.
        if (isPrivacyAgreed()) {
            setContentView(R.layout.privacy_replaceable_activity_launch);
        }

        checkPrivacyAndProceed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        createDialogFactory().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(LOG_TAG, "onNewIntent: " + intent.getData());
        // During a pending permission request the new intent is not stored, so a later forward
        // uses the older intent.
        if (chainRunning) {
            return;
        }
        setIntent(intent);
        checkPrivacyAndProceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(LOG_TAG, "onRequestPermissionsResult");
        if (stoppedWhileRunning) {
            return;
        }

        // Results are passed on only after requestPermissionsThenNext has built the permissions
        // object.
        if (this.permissions != null) {
            this.permissions.onRequestPermissionsResult(requestCode, permissions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");

        // 如果任务链正在运行
        if (chainRunning) {
            // Repeats the permission request that was interrupted by onStop, against the saved
            // chain.
            if (stoppedWhileRunning) {
                // 如果处于暂停（停止）状态，恢复状态且再次请求权限
                stoppedWhileRunning = false;
                requestPermissionsThenNext(taskChain);
            }
            return;
        }

        // A false result on resume forwards to the target.
        if (!isPrivacyAgreed()) {
            launchTargetActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stoppedWhileRunning = chainRunning;
        // Release happens only when finishing, not on a plain stop, so the chain survives the app
        // going to the background.
        if (isFinishing()) {
            // 尝试释放引用
            if (null != productPrivacy) {
                productPrivacy.release();
            }
        }
    }

    protected boolean isPrivacyAgreed() {
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        // The singleton is fetched once per activity, and its debug flag is set from the subclass
        // before any check.
        if (productPrivacy == null) {
            productPrivacy = ProductPrivacy.getInstance();
            productPrivacy.setDebug(isDebugMode());
        }

        // With the ignore extra set, checkPrivacyRequired is called with true; otherwise the plain
        // isPrivacyRequired result is returned.
        if (isIgnoringRunningState()) {
            return productPrivacy.checkPrivacyRequired(appContext, true);
        }

        return productPrivacy.isPrivacyRequired(appContext);
    }

    protected void requestPermissionsThenNext(final ITaskChain taskChain) {
        this.taskChain = taskChain;
        this.chainRunning = true;
        // The granted callback clears chainRunning and then advances the chain whether or not
        // isAllGranted is true, so a denial does not stop the flow.
        permissions = new BbPermissions.Builder(this).setStrictMode(true)
                .setMode(1)
                .setOnGrantedCallback(new OnGrantedCallback() {
                    @Override
                    public void onGranted(boolean isAllGranted, @NonNull PermissionsResult result) {
                        Log.i(LOG_TAG, "requestPermission isAllGranted: " + isAllGranted);
                        chainRunning = false;
                        if (taskChain != null) {
                            taskChain.next();
                        }
                    }
                }).build();

        // onRequestPermissionsResult forwards results to this same object.
        permissions.setRequestCode(0)
                .request(getPermissionsToRequest());
    }

}
