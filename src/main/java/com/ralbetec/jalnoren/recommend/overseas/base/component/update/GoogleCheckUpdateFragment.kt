/*
 * Headless fragment that checks Google Play for a newer app version and starts the in-app update
 * flow. Each time it reads update info, it looks up a remote update configuration by the available
 * version code. That lookup sets updateConfig, isValid and forceUpdate, and these decide between
 * an immediate and a flexible update. onCreate runs the first check and onResume restarts an
 * immediate update that is still in progress. The flow's result comes back through
 * onActivityResult, which finishes the activity or shows UpdateDialog using the same fields, so
 * they must be loaded before a flow starts.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.update

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.UpdateDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.TableScreenManager
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.config.update.UpdateConfig
import com.ralbetec.jalnoren.recommend.overseas.config.update.findByTargetVersion

class GoogleCheckUpdateFragment : Fragment() {

    companion object {
        private const val UPDATE_REQUEST_CODE = 0x1111
        private const val FRAGMENT_TAG = "GoogleCheckUpdateFragment"

        /**
         * Any instance under the same tag is removed first, so at most one is added by this
         * method. commitNow adds it at once, which runs onCreate and the check. The result is null
         * only if an exception is thrown before the new fragment is created.
         */
        fun show(fm: FragmentManager): GoogleCheckUpdateFragment? {
            var fragment: GoogleCheckUpdateFragment? = null
            try {
                var consumeFragment = fm.findFragmentByTag(FRAGMENT_TAG)
                if (consumeFragment != null) {
                    fm.beginTransaction().remove(consumeFragment)
                        .commitNowAllowingStateLoss()
                }
                fragment = GoogleCheckUpdateFragment()
                fm.beginTransaction().add(fragment, FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()

                return fragment
            } catch (e: Exception) {
                e.printStackTrace()
                return fragment
            }
        }
    }

    private var updateConfig: UpdateConfig? = null
    private var isValid: Boolean = false
    private var forceUpdate: Boolean = false

    /**
     * Built from the application context, so it does not depend on the fragment being attached.
     */
    private val appUpdateManager by lazy {
        createAppUpdateManager()
    }

    private fun createAppUpdateManager(): AppUpdateManager {
        return AppUpdateManagerFactory.create(BaseApp.appContext)
    }

    /**
     * The listener runs asynchronously, after loadUpdateConfig has refreshed the flags. Example:
     * if an update is available but no configuration matches, both flags are false and no flow
     * starts. Both branches pass false; startUpdateFlow picks IMMEDIATE from forceUpdate.
     */
    private fun checkForUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { updateInfo ->
            loadUpdateConfig(updateInfo.availableVersionCode())
            if (UpdateAvailability.UPDATE_AVAILABLE
                == updateInfo.updateAvailability()
            ) {
                if (updateInfo.isUpdateTypeAllowed(
                        AppUpdateType.IMMEDIATE
                    ) && forceUpdate
                ) {
                    startUpdateFlow(updateInfo, false)
                } else if (updateInfo.isUpdateTypeAllowed(
                        AppUpdateType.FLEXIBLE
                    ) && isValid
                ) {
                    startUpdateFlow(updateInfo, false)
                }
            } else if (InstallStatus.DOWNLOADED
                == updateInfo.installStatus()
            ) {
                // A finished flexible download is installed even when no update is offered.
                appUpdateManager.completeUpdate()
            }
        }
    }

    /**
     * The type is IMMEDIATE when isFore or forceUpdate is set, otherwise FLEXIBLE. The event is
     * reported only when the flow actually started. A throw, such as requireActivity on a detached
     * fragment, is only printed.
     */
    private fun startUpdateFlow(updateInfo: AppUpdateInfo, isFore: Boolean) {
        try {
            val result = appUpdateManager.startUpdateFlowForResult(
                updateInfo,
                requireActivity(),
                AppUpdateOptions.defaultOptions(if (isFore || forceUpdate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE),
                UPDATE_REQUEST_CODE
            )
            if (result) {
                EventsReporter.dialogClick("版本更新弹窗", "版本更新弹窗-出现")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * With no configurations or no match, updateConfig becomes null and both flags false.
     */
    private fun loadUpdateConfig(
        availableVersionCode: Int
    ) {
        val find = GlobalConfig.getUpdateConfigs()?.findByTargetVersion(availableVersionCode)
        this.updateConfig = find
        isValid = find?.isValid() ?: false
        forceUpdate = updateConfig?.isForeUpdate() ?: false
    }

    /**
     * Only results carrying UPDATE_REQUEST_CODE are handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            //这里要注意，这里要自己判断是否是自己启动的更新
            if (UPDATE_REQUEST_CODE == requestCode) {
                if (Activity.RESULT_OK == resultCode) {

                    EventsReporter.dialogClick("版本更新弹窗", "版本更新弹窗-升级")
                    // With a forced update, the activity is finished after the user accepts.
                    if (forceUpdate) {
                        requireActivity().finish()
                    }
                } else {
                    // Any other result, such as a cancel, dismisses the table screens and shows
                    // UpdateDialog. It uses the config's title and content, which are null without
                    // a config, and both of its actions finish the activity.
                    TableScreenManager.dismiss(requireActivity().supportFragmentManager)
                    UpdateDialog.newInstance(
                        updateConfig?.updateTitle,
                        updateConfig?.updateContent,
                        forceUpdate,
                        object : UpdateDialog.IUpdateDialogCallback {
                            override fun onUpgrade() {
                                requireActivity().finish()
                            }

                            override fun onExit() {
                                requireActivity().finish()
                            }
                        }
                    ).show(requireActivity().supportFragmentManager, "UpdateDialog")
                }
                // Reported for every result with this request code, including RESULT_OK.
                EventsReporter.dialogClick("版本更新弹窗", "版本更新弹窗-关闭")

            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkForUpdate()
    }

    /**
     * Also runs right after onCreate, so update info is requested twice on first show. An
     * in-progress developer-triggered update is resumed as IMMEDIATE only when forced. Unlike
     * startUpdateFlow, no event is reported here.
     */
    override fun onResume() {
        super.onResume()
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { updateInfo ->
            loadUpdateConfig(updateInfo.availableVersionCode())
            if (UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                == updateInfo.updateAvailability()
            ) {
                if (forceUpdate) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            updateInfo,
                            requireActivity(),
                            AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                            UPDATE_REQUEST_CODE
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
