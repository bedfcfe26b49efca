/*
 * Holds the sticker page state as a StateFlow that starts in LoadingState and is replaced by each
 * state the repository's page-data flow emits once loadStickers runs. It also listens on the bus
 * for StickerPaintEvent and swaps in a fresh item for the matching paint; it subscribes in init
 * and unregisters in onCleared.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.StickerPaintEvent
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.data.state.StickerDataUIState
import com.ralbetec.jalnoren.color.repository.DiyStickerRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class StickerPaintsViewModel : ViewModel() {

    val uiState = MutableStateFlow<PageUiState>(LoadingState)

    init {
        KidsRxBus.subscribeType(this, StickerPaintEvent::class.java, ::onStickerPaintEvent)
    }

    private fun onStickerPaintEvent(event: StickerPaintEvent) {
        val currentState = uiState.value
        if (currentState is StickerDataUIState) {
            // This only acts when data is loaded. An event for a paint not in the list, or one the
            // repository returns null for, leaves the state unchanged.
            val paintIndex = currentState.data.indexOfFirst { it.dataBean.paintId == event.paintId }
            if (paintIndex >= 0) {
                val newItem = DiyStickerRepository.getPaintItem(event.paintId) ?: return
                // The list is copied and wrapped in a new state object, so the current state's
                // list is never mutated in place.
                val newData = currentState.data.toMutableList()
                newData[paintIndex] = newItem
                val newState = StickerDataUIState(newData)
                uiState.value = newState
            }
        }
    }

    fun loadStickers() {
        // Each call starts another collector in viewModelScope, and these collectors are cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch {
            DiyStickerRepository.requestPageData()
                .collect {
                    uiState.value = it
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        KidsRxBus.unregister(this)
    }
}
