/*
 * Detail-page state for one creation: whether it is the user's own, whether the paint exists, and
 * whether it came from cache.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp

data class CreationDetailState(
    val data: CommunityDetailResp,
    val isSelfCreation: Boolean,
    val paintExists: Boolean = true,
    val isCache: Boolean = false,
) : PageUiState
