/*
 * Opens the device's app-permission settings screen and runs runtime permission requests.
 * openAppPermissionSettings first stores the caller's package name in a static field that every
 * build*Intent helper reads, so the helpers give the right target only after that store. It then
 * picks a vendor-specific intent by Build.MANUFACTURER and falls back to the standard app-details
 * screen when the intent does not resolve or fails to start. requestPermissions2 attaches a
 * headless PermissionFragment that asks for the permissions when created, passes the result to a
 * listener and then removes itself.
 */
package com.ralbetec.android.protocolagent.implementation.base.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ToastUtil;

import java.util.List;

/**
 * 权限相关的工具类
 *
 */
public class PermissionUtil {
    //使用者的包名
    private static String packageName = "";

    /**
     * 跳转到应用设置页
     */
    private static Intent buildAppSettingsIntent() {
        // Builds the standard app-details intent with a package URI, so com.example.app gives
        // package:com.example.app; it reads the field set by openAppPermissionSettings.
        Intent appIntent = new Intent();
        appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appIntent.setData(Uri.fromParts("package", packageName, null));
        return appIntent;
    }

    /**
     * 判断 Activity 是否可用
     */
    private static boolean hasActivity(Intent appIntent) {
        // Asks the package manager for activities that accept the intent with MATCH_DEFAULT_ONLY,
        // using the module-wide context rather than the caller's.
        PackageManager packageManager = BBModuleManager.getContext().getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(appIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // At least one match means the screen can be opened; the builders and the final check in
        // openAppPermissionSettings rely on this result.
        if (resolveInfoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Tries three targets in turn, checking each with hasActivity: the permission-editor action,
     * then two explicit security-center activities.
     */
    private static Intent buildXiaomiIntent() {
        //应用权限管理页
        Intent appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        appIntent.putExtra("extra_pkgname", packageName);
        if (!hasActivity(appIntent)) {
            //对应的应用权限设置页面
            appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            if (!hasActivity(appIntent)) {
                appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                if (!hasActivity(appIntent)) {
                    //都找不到，就跳转到系统原生的设置页
                    appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
                }
            }
        }
        return appIntent;
    }

    private static Intent buildHuaweiIntent() {
        return buildAppSettingsIntent();
    }

    private static Intent buildQikuIntent() {
        Intent appIntent = new Intent();
        // No package extra is set here, and setFlags replaces any flags, which the caller then
        // extends with NEW_TASK.
        appIntent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return appIntent;
    }

    private static Intent buildOppoIntent() {
        Intent appIntent = new Intent();
        appIntent.putExtra("packageName", packageName);
        // Returned without a resolve check; openAppPermissionSettings verifies it before
        // launching.
        appIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
        return appIntent;
    }

    private static Intent buildVivoIntent() {
        Intent appIntent = new Intent();
        appIntent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager");
        appIntent.putExtra("packagename", packageName);
        // The floating-window screen is preferred when it resolves.
        if (hasActivity(appIntent)) {
            return appIntent;
        }
        // setComponent replaces only the target and keeps the packagename extra; this fallback is
        // returned unchecked.
        appIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
        return appIntent;
    }

    private static Intent buildMeizuIntent() {
        Intent appIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        appIntent.putExtra("packageName", packageName);
        // Action, extra and explicit component are all set; the caller checks that it resolves.
        appIntent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
        return appIntent;
    }

    private static Intent buildSamsungIntent() {
        return buildAppSettingsIntent();
    }


    /**
     * 是否有指定权限
     */
    public static boolean hasPermission(String permission) {
        // Checks against the module-wide context and is true only for PERMISSION_GRANTED; denied
        // gives false.
        return ContextCompat.checkSelfPermission(BBModuleManager.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     */
    public static void requestPermissions2(@NonNull Activity activity, @NonNull String[] permissions, int requestCode, @Nullable OnPermissionResult listener) {
        // Uses the framework FragmentManager; commit runs later on the main thread and throws if
        // the activity has already saved its state.
        FragmentManager fragmentManager = activity.getFragmentManager();
        fragmentManager.beginTransaction().add(new PermissionFragment(permissions, requestCode, listener), "PermissionFragment").commit();
    }


    @SuppressLint("ValidFragment")
    public static class PermissionFragment extends Fragment {

        private final String[] permissions;
        private final int requestCode;
        private final OnPermissionResult listener;

        /**
         * The framework recreates fragments through this constructor, so a recreated instance has
         * no permissions and no listener and requests nothing.
         */
        public PermissionFragment() {
            permissions = new String[0];
            requestCode = 0;
            listener = null;
        }

        public PermissionFragment(@NonNull String[] permissions, int requestCode, @Nullable OnPermissionResult listener) {
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.listener = listener;

        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions.length == 0) {
                return;
            }
            // The fragment's own request routes the answer to its onRequestPermissionsResult,
            // carrying the same requestCode.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The listener hears the result before the fragment removes itself, and a null
            // listener is skipped.
            if (listener != null) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            Activity activity = getActivity();
            if (activity != null) {
                //移除自己
                activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }


    }

    public interface OnPermissionResult {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * 打开应用权限设置
     */
    public static void openAppPermissionSettings(Context context) {
        // Set before any builder runs, because every builder reads this static field.
        packageName = context.getPackageName();

        Intent appIntent = null;
        // Matching is on the lowercased maker, so Xiaomi becomes xiaomi and selects the Xiaomi
        // chain, while unlisted makers get the standard screen.
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                appIntent = buildXiaomiIntent();
                break;
            case "huawei":
                appIntent = buildHuaweiIntent();
                break;
            case "qiku":
                appIntent = buildQikuIntent();
                break;
            case "oppo":
                appIntent = buildOppoIntent();
                break;
            case "vivo":
                appIntent = buildVivoIntent();
                break;
            case "meizu":
                appIntent = buildMeizuIntent();
                break;
            case "samsung":
                appIntent = buildSamsungIntent();
                break;
            default:
                appIntent = buildAppSettingsIntent();
                break;
        }
        // This covers the vendor intents returned unchecked, such as Oppo's or Meizu's; if they do
        // not resolve, the standard screen is used.
        if (appIntent == null || !hasActivity(appIntent)) {
            appIntent = buildAppSettingsIntent();
        }
        // Needed because the launch goes through the module context, not an activity.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BBModuleManager.getContext().startActivity(appIntent);
        } catch (Exception e) {
            // If launching throws, it retries once with the standard screen; if that also fails,
            // it shows a short toast and prints the trace.
            try {
                appIntent = buildAppSettingsIntent();
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BBModuleManager.getContext().startActivity(appIntent);
            } catch (Exception ex) {
                ToastUtil.showShortToast(BBModuleManager.getContext(), "打开失败");
                ex.printStackTrace();
            }
        }
    }
}
