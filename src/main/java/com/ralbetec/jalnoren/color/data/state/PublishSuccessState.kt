package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

/**
 * A creation was published; the community item made from the server's answer.
 */
data class PublishSuccessState(val loadedCommunityItem: ColorCommunityItem) : PageUiState
