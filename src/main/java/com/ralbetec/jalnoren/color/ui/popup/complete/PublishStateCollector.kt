/*
 * Turns each PageUiState emitted by the publish flow into button states, sounds, toasts and popup
 * changes. Loading shows Publishing. Success stores the returned community item, plays a sound,
 * marks the button Published, deletes the cached image on IO, then waits before toasting and
 * switching to the main panel. An error shows its message and resets the button. Other states are
 * ignored.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.ralbetec.jalnoren.color.ui.view.publish.ThemePublishButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PublishStateCollector(
    private val publishButton: ThemePublishButton,
    private val popup: DrawCompletePopup,
) : FlowCollector<com.ralbetec.jalnoren.color.data.state.PageUiState> {

    override suspend fun emit(value: com.ralbetec.jalnoren.color.data.state.PageUiState) {
        handlePageState(value)
    }

    private suspend fun handlePageState(state: com.ralbetec.jalnoren.color.data.state.PageUiState) {
        when (state) {
            is com.ralbetec.jalnoren.color.data.state.LoadingState -> {
                publishButton.updateState(ThemePublishButton.State.Publishing)
            }

            is com.ralbetec.jalnoren.color.data.state.PublishSuccessState -> {
                // The item is set first, so the popup already holds it even if the collection is
                // cancelled during the later IO call or delay.
                popup.communityItem = state.loadedCommunityItem
                SoundManager.getInstance().play(SoundType.PublichCompleted)
                publishButton.updateState(ThemePublishButton.State.Published)
                // The cached upload image is dropped on the IO dispatcher, and the toast waits
                // until that finishes.
                withContext(Dispatchers.IO) {
                    SaveImageHandler
                        .deleteCachedImage(
                            popup.getThemeKey(),
                            popup.getDrawId(),
                            popup.isCommunityMode()
                        )
                }
                // Pauses 1200 ms, before the success toast shows and the popup switches to the main
                // panel.
                delay(1200)
                KidsToastUtil.showLongToastById(R.string.color_theme_publish_success)
                popup.updateVisibility(showPublish = false, showMain = true)
            }

            is com.ralbetec.jalnoren.color.data.state.ErrorState -> {
                // The toast shows the error text carried by the state itself, not a string
                // resource. The button then returns to None, the same reset used when building the
                // bitmap fails.
                KidsToastUtil.showLongToast(state.error)
                publishButton.updateState(ThemePublishButton.State.None)
            }

            else -> {}
        }
    }
}
