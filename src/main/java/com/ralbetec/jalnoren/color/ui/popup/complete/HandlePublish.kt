/*
 * Publishes a finished drawing. It checks the profile edit, builds the creation bitmap, and sends
 * that bitmap through the community repository's publish flow. PublishStateCollector then moves
 * the button through each emitted state. If the bitmap step fails, the button is reset to None and
 * nothing is sent.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.popup.EditProfilePopup
import com.ralbetec.jalnoren.color.ui.view.publish.ThemePublishButton
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.onCompletion
import java.util.concurrent.CancellationException

internal suspend fun DrawCompletePopup.handlePublish(activity: FragmentActivity, publishButton: ThemePublishButton) {
    EditProfilePopup.validateUserProfileEdit(activity)
    // A thrown exception and a failed Result end the same way: the button goes back to None and
    // the function returns early.
    val result = try {
        generateCreationBitmap()
    } catch (e: Exception) {
        publishButton.updateState(ThemePublishButton.State.None)
        return
    }
    if (result.isFailure) {
        publishButton.updateState(ThemePublishButton.State.None)
        return
    }
    val bitmap = result.getOrThrow()
    MainCommunityRepository.publishPaintCreation(
        getThemeKey(),
        bitmap,
        isCommunityMode(),
        photoFramePath,
        getDrawId()
    )
        .onCompletion {
            // Cancellation is left out, so stopping the collection shows no error. Any other flow
            // error resets the button and shows a short error toast.
            if (it != null && it !is CancellationException) {
                publishButton.updateState(ThemePublishButton.State.None)
                KidsToastUtil.showShortToastById(R.string.mvp_loadservice_data_error)
            }
        }
        .collect(PublishStateCollector(publishButton, this))
}
