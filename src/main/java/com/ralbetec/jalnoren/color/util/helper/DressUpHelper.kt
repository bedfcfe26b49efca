/*
 * Opens the model dress-up screen for the fixed model "model001", with pageFrom recorded as the
 * source. It builds the parameters on a background dispatcher, then switches to the main thread
 * and reads a stored unzip flag. If the flag is missing or true, the screen opens at once. If it
 * is false, a loading popup is shown for a fixed five seconds before the screen opens.
 * onClickAction receives false just before the screen opens.
 */
package com.ralbetec.jalnoren.color.util.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKeyGroupFile
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelDressUpParam
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DressUpHelper {

    fun openDressUp(
        activity: FragmentActivity,
        pageFrom: String,
        onClickAction: (Boolean) -> Unit = {}
    ) {
        // Because this runs in the activity's lifecycleScope, the work, including the five-second
        // wait, is dropped if the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Default + handler) {
            val param: ModelDressUpParam.Builder =
                ModelDressUpParam.CREATOR.newBuilder().setModelId("model001")
                    .setModelPath(KidsPathHelper.createAssetPath("model/model001"))
                    .setSource(pageFrom)
            // The popup and the screen launch need the main thread.
            withContext(Dispatchers.Main) {
                val isUnZip =
                    KidsSpUtil.get(SpKeyGroupFile.ModelConfigLocalUnzip) as Boolean?
                if (isUnZip != false) {
                    onClickAction.invoke(false)
                    val finalParam = param.build()
                    ThemeHelper.openModelDressUp(activity, finalParam)
                } else {//未解压时增加loading
                    val loading = LoadingPopup(activity)
                    loading.withLoading {
                        try {
                            // The wait is a fixed 5000 ms, and the flag is not read again before
                            // the screen opens.
                            delay(5000)
                            onClickAction.invoke(false)
                            val finalParam = param.build()
                            ThemeHelper.openModelDressUp(activity, finalParam)
                        } catch (e: Exception) {
                            // If the wait or the launch throws, the error is only printed and the
                            // screen stays closed.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
