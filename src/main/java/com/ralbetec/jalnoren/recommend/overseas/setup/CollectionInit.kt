/*
 * Configures the shared collection manager on an IO coroutine of the app scope and registers a
 * guide callback on it. When the manager calls back, showCollectionGuideDialog takes the top
 * activity, removes any fragment already tagged "CollectionGuideDialog", and shows an image dialog
 * only while that activity is resumed. The dialog's callbacks report its appearance and its close
 * button, and the appearance also marks the guide as shown.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.collection.base.CollectionManage
import com.ralbetec.android.collection.base.bean.CollectBean
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogImageCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonImageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 收藏模块 初始化
 */
class CollectionInit {
    companion object {
        fun init() {
            // The setup runs on the IO dispatcher, so init returns before the manager is
            // configured, and the guide callback exists only once this coroutine has run.
            BaseApp.appScope.launch(Dispatchers.IO) {
                val collectionManage = CollectionManage.getInstance()
                collectionManage.setSyncEnabled(true)
                collectionManage.setBaseUrl("")
                    .setGuideCallback { showCollectionGuideDialog(it) }
            }
        }

        /**
         * The bean passed by the guide callback is not read; the dialog text, button and image all
         * come from fixed resources.
         */
        private fun showCollectionGuideDialog(collectionGuideBean: CollectBean) {
            val currentActivity = ActivityUtils.getTopActivity()
            // Nothing is shown unless the top activity is a FragmentActivity, because the dialog
            // needs its supportFragmentManager.
            if (currentActivity is FragmentActivity) {
                val activity = ActivityUtils.getTopActivity() as FragmentActivity
                val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
                val existingFragment =
                    activity.supportFragmentManager.findFragmentByTag("CollectionGuideDialog")
                // A leftover guide fragment under the same tag is removed first;
                // commitAllowingStateLoss lets the removal commit even after the activity has
                // saved its state.
                if (existingFragment != null) {
                    fragmentTransaction.remove(existingFragment).commitAllowingStateLoss()
                }
                // Outside the RESUMED state the guide is dropped. markGuideShown runs only from
                // onShow, so a dropped guide stays unmarked.
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    val dialog = CommonImageDialog.newInstance(
                        activity.getString(R.string.setting_collection_done),
                        "",
                        activity.getString(R.string.common_ok),
                        R.drawable.img_collection_tip,
                        object : CommonDialogImageCallback {
                            // Returning false asks the dialog not to close on taps outside it.
                            override fun isCanceledOnTouchOutside(): Boolean {
                                return false
                            }

                            override fun onShow() {
                                EventsReporter.dialogClick(
                                    "收藏引导弹窗",
                                    "收藏引导弹窗-出现"
                                )
                                // The guide is marked shown only once the dialog actually appears,
                                // not when the guide is requested.
                                CollectionManage.getInstance().markGuideShown()
                            }

                            override fun onClickFirstBtn() {
                                EventsReporter.dialogClick(
                                    "收藏引导弹窗",
                                    "收藏引导弹窗-关闭"
                                )
                            }

                            override fun dismiss(isClickOutside: Boolean) {
                            }
                        })
                    // This tag matches the findFragmentByTag lookup above, which lets a later call
                    // find and remove this dialog.
                    dialog.show(activity.supportFragmentManager,"CollectionGuideDialog")
                }
            }
        }
    }
}
