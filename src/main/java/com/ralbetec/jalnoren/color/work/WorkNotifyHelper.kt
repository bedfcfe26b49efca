/*
 * Shows a high-importance big-picture notification that reopens the app with a given Uri, and asks
 * for the Android 13 notification permission through a headless fragment. PermissionFragment
 * starts the permission request as soon as it is created, passes the result to the listener held
 * in its companion, and then removes itself. Because that listener is static, it has to be set
 * before the fragment is added. buildContentIntent produces the PendingIntent that
 * showBigPictureNotification attaches. showBigPictureNotification returns silently when the
 * permission is missing, and it takes its title and text from the stored last-push values, falling
 * back to string resources when those are empty.
 */
package com.ralbetec.jalnoren.color.work

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.plugin.color.R
import com.google.gson.reflect.TypeToken

object WorkNotifyHelper {

    /**
     * The channel is created on API 26+ under this ID, and the builder posts to the same ID. On
     * those versions the two must match for the notification to appear.
     */
    private const val CHANNEL_ID = "PrincessColor:Work:Notify"
    private const val NOTIFICATION_ID = 11

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    class PermissionFragment : Fragment() {

        companion object {
            /**
             * Shared by all instances, so only the most recently set listener receives results. It
             * stays set until something replaces it.
             */
            private var listener: (Boolean) -> Unit = {}

            fun setListener(newListener: (Boolean) -> Unit) {
                listener = newListener
            }
        }

        private var launcher: ActivityResultLauncher<String>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The Activity Result API requires registration during creation, before the fragment
            // is started, which is why it happens here in onCreate.
            launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                listener(it)
                // Removes the headless fragment once the result arrives. A state-loss-tolerant
                // commit is used because the result may come back after the host activity has
                // saved its state.
                requireActivity().supportFragmentManager.beginTransaction().remove(this)
                    .commitAllowingStateLoss()
            }
            // Launching from onCreate means that adding this fragment to an activity is what
            // triggers the system prompt.
            launcher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        override fun onDestroy() {
            super.onDestroy()
            launcher?.unregister()
        }

    }

    private fun hasNotificationPermission(context: Context): Boolean {
        // Below API 33 there is no runtime permission for notifications, so it is treated as
        // granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    /**
     * Both conditions must hold. For example, a granted permission with notifications switched off
     * in the app's settings still gives false.
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        if (!hasNotificationPermission(context)) return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun buildContentIntent(
        context: Context,
        data: Uri
    ): PendingIntent {
        // Prefers the package's launcher intent and falls back to an explicit component when the
        // package declares none.
        val mainIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().apply {
                component = ComponentName(
                    context.packageName,
                    "com.ralbetec.jalnoren.SplashAct"
                )
            }
        // The action and data are set on whichever intent was chosen, so the launched activity
        // receives the Uri passed in.
        mainIntent.action = "com.ralbetec.jalnoren.princess.LOCAL_PUSH_ACTION"
        mainIntent.data = data
        // CLEAR_TASK together with NEW_TASK discards the existing task, so tapping the
        // notification starts the app's task afresh.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // With request code 0 and FLAG_UPDATE_CURRENT, a call whose intent matches an earlier one
        // (same action, data and component) updates that PendingIntent instead of creating a new
        // one. The immutable flag satisfies the mutability requirement on newer API levels.
        return PendingIntent.getActivity(
            context,
            0,
            mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun showBigPictureNotification(
        context: Context,
        bitmap: Bitmap,
        pendingIntent: PendingIntent
    ) {
        // Without the permission, the method posts nothing and does not create the channel.
        if (!hasNotificationPermission(context)) return

        // 确保通道已存在并配置为高重要性（API 26+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name and description. The
            // system keeps any importance the user has changed.
            val channel = NotificationChannel(
                CHANNEL_ID,
                "PrincessColor",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notify Come Back Drawing"
            }
            context.getSystemService(Context.NOTIFICATION_SERVICE).let {
                (it as NotificationManager?)?.createNotificationChannel(channel)
            }
        }

        // Both stored values are cast to String. An empty string falls back to the bundled
        // resource text, so a blank push title never reaches the builder.
        val titleSp = KidsSpUtil.getTypedByKey(
            SpKey.LastPushTitle,
            object : TypeToken<String>() {}.type
        ) as String
        val title = titleSp.takeIf { it.isNotEmpty() } ?: run {
            context.getString(R.string.color_theme_notify_title)
        }
        val contentSp = KidsSpUtil.getTypedByKey(
            SpKey.LastPushContent,
            object : TypeToken<String>() {}.type
        ) as String
        val content = contentSp.takeIf { it.isNotEmpty() } ?: run {
            context.getString(R.string.color_theme_notify_content)
        }

        val style = NotificationCompat.BigPictureStyle()
            .bigPicture(bitmap)

        // The large icon is decoded from resources again on every call.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.color_icon_round)
            .setShowWhen(true)
            .setContentTitle(title)
            .setContentText(content)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.color_icon
                )
            )        // 右侧大图标
            .setStyle(style)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)                // 点击点触收起
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setVibrate(LongArray(0))           // 传空数组表示无震动

        with(NotificationManagerCompat.from(context)) {
            notify(NOTIFICATION_ID, notification.build()) // 同 ID 更新就不会重复出现
        }
    }
}
