/*
 * Gates video playback on mobile data behind a parent check dialog. checkParentGate either runs
 * the pass callback at once or plays a voice prompt and builds the dialog through
 * createParentDialog, whose listener forwards pass and cancel to the caller and stops the prompt.
 * A pass through the dialog sets a flag held in the companion, so later checks in the same process
 * skip the dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.helper

import android.app.Activity
import android.view.WindowManager
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.android.util.VirtualKeyUtil
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player

class ParentCheckDialogHelper {
    companion object {
        /**
         * Never reset here; once true, every later call passes straight through whatever the
         * network is.
         */
        private var passed = false
        private fun createParentDialog(
            activity: Activity,
            tips: String,
            source: String,
            isHideNav:Boolean,
            onCheckPass: () -> Unit,
            onCheckCancel: () -> Unit
        ): ParentCheckDialog {
            // A failed answer only stops the sound; neither callback runs, so the caller is not
            // told of a failure.
            val parentCheckDialog = ParentCheckDialog(activity, tips, object : ParentCheckInterface {
                    override fun onPass() {
                        super.onPass()
                        onCheckPass()
                        Mp3Player.stop() //中断家长计算题音效
                    }

                    override fun onFail() {
                        super.onFail()
                        Mp3Player.stop() //中断家长计算题音效
                    }

                    override fun onShow() {
                        super.onShow()
                    }

                    override fun cancel() {
                        super.cancel()
                        onCheckCancel()
                        Mp3Player.stop() //中断家长计算题音效
                    }
                }, false,isHideNav,
            )
                .withSource(source)
            parentCheckDialog.setOwnerActivity(activity)
            //显示前暂不获取焦点，隐藏虚拟按键后再恢复
            parentCheckDialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            parentCheckDialog.show()
            parentCheckDialog.window?.run {
                VirtualKeyUtil.hideVirtualKeyWindow(this)
                this.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            return parentCheckDialog
        }

        private fun markPassedAndRun(function: () -> Unit) {
            passed = true
            function()
        }

        /**
         * 从未通过家长验证、使用运营商网络且未开启流量播放开关时，弹出家长验证
         * 否则直接通过
         */
        internal fun checkParentGate(
            activity: BaseActivity<*>,
            onCheckPass: () -> Unit,
            onCheckCancel: () -> Unit
        ): ParentCheckDialog? {
            // Example: the first call on mobile data with the setting off shows the dialog and
            // returns it; after a pass, passed is true and the next call runs onCheckPass and
            // returns null.
            return if (!passed && NetworkUtils.isMobilePhoneFlow()) {//从未通过家长网关且是运营商网络

                // The setting lets playback pass without marking passed, so the setting is read
                // again on each call.
                if (Setting.isVideoUseDataTrafficToPlay()) {//开关是否打开
                    onCheckPass()
                    null
                } else {
                    Mp3Player.play(activity, R.raw.tip_parent_check_please_use_function)
                    val tips = StringUtils.getString(R.string.video_use_traffic_to_play_need_parent_check)
                    // Only the pass path is wrapped to set passed; a cancel leaves it false so the
                    // next call asks again.
                    return createParentDialog(
                        activity,
                        tips,
                        source = "视频播放页-使用流量播放",
                        true,
                        onCheckPass = {
                            markPassedAndRun(onCheckPass)
                        },
                        onCheckCancel = onCheckCancel
                    )
                }
            } else {
                onCheckPass()
                null
            }
        }
    }
}
