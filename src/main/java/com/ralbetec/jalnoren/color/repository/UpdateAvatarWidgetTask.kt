/*
 * Saves the response's pendantID as the user's avatar widget, storing an empty string when the id
 * is null.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.managers.UserManager
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp

/**
 * 更新挂件。
 */
internal class UpdateAvatarWidgetTask(
    private val data: CommunityDetailResp,
) {

    suspend fun run() {
        UserManager.setUserAvatarWidget(data.pendantID.orEmpty())
    }
}
