/*
 * Sets up push messaging: it gets the registration token and asks for the notification permission.
 * init() checks Play services, registers a permission launcher on the top activity, starts an
 * asynchronous token fetch and then asks for the permission. Tokens reach submitToken either from
 * onTokenFetched or from FCMService.onNewToken. The launcher is cleared once a permission result
 * arrives.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IFirebaseMessage;

public class FirebaseMessageWrapper implements IFirebaseMessage {
    private static FirebaseMessageWrapper instance;
    private final String mainActivityName = "com.ralbetec.jalnoren.recommend.overseas.ui.main.MainActivity";
    /**
     * Stays null below API 33, or when the top activity is not the main activity; in either case
     * no permission prompt is shown.
     */
    private ActivityResultLauncher<String> permissionLauncher = null;

    private FirebaseMessageWrapper() {
    }

    public static FirebaseMessageWrapper getInstance() {
        if (instance == null) {
            synchronized (FirebaseMessageWrapper.class) {
                if (instance == null) {
                    instance = new FirebaseMessageWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 推送权限回调逻辑
     */
    public void init() {
        if (!isPlayServicesAvailable()) {
            return;
        }
        // Must run before requestNotificationPermission(), which launches only through a launcher
        // that has already been registered.
        registerPermissionLauncher();
        fetchToken();
        requestNotificationPermission();
    }

    @SuppressLint("InlinedApi")
    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
        // nothing is requested.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(BBModuleManager.getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (permissionLauncher != null) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * 获取推送Token
     */
    public void fetchToken() {
        if (!isPlayServicesAvailable()) {
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(this::onTokenFetched);
    }

    private boolean isPlayServicesAvailable() {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(BBModuleManager.getContext()) == ConnectionResult.SUCCESS;
    }

    private void registerPermissionLauncher() {
        // Registers only on an AppCompatActivity whose class name equals mainActivityName.
        if (ActivityUtils.getTopActivity() == null
                || !(ActivityUtils.getTopActivity() instanceof AppCompatActivity) || !ActivityUtils.getTopActivity().getClass().getName().equals(mainActivityName)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // AndroidX requires registerForActivityResult to be called before the activity reaches
            // STARTED and throws otherwise, so init() must run early in the main activity's
            // lifecycle.
            permissionLauncher = ((AppCompatActivity) ActivityUtils.getTopActivity()).registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
        }
    }

    public void unregisterPermissionLauncher() {
        if (!isPlayServicesAvailable()) {
            return;
        }
        // Drops the reference to the launcher, which is tied to an activity; nothing is cleared
        // when Play services are unavailable.
        permissionLauncher = null;
    }

    private void onPermissionResult(Boolean result) {
        // The launcher is dropped whether the permission was granted or denied.
        unregisterPermissionLauncher();
    }

    /**
     * 监听推送Token
     */
    private void onTokenFetched(Task<String> task) {
        // A failed fetch is ignored and not retried here; a later token still arrives through
        // FCMService.onNewToken.
        if (!task.isSuccessful()) {
            return;
        }
        submitToken(task.getResult());
    }

    /**
     * 上传配置的平台,存放推送Token
     */
    public void submitToken(String token) {
        // Null or empty tokens are skipped, so both onTokenFetched and FCMService can pass results
        // through unchecked.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SharjahAssistHelper.submitToken(token, 1000);
    }
}
