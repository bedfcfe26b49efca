/*
 * Asks the server whether new messages exist, at most once a minute unless forced, through a
 * service created once on first use.
 */
package com.ralbetec.jalnoren.color.api

import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.KidsOnce
import com.ralbetec.jalnoren.color.api.resp.MessageNewResp

import java.util.concurrent.TimeUnit

private val remoteService: ColorMainApiService by lazy(CommunityRemoteServiceFactory)

// 消息更新查询：非强制时 1 分钟内只请求一次
    internal suspend fun newMessageData(force: Boolean, updateTime: Long): MessageNewResp? {
        if (!force && KidsOnce.isWithinWindow("MessageRequest:hasNewMessage", TimeUnit.MINUTES.toMillis(1))) {
            return null
        }
        // The key is recorded before the request, so a failed or throwing call also counts.
        // Throttling, an unsuccessful response and exceptions all return null.
        KidsOnce.record("MessageRequest:hasNewMessage")

        return try {
            val url = DomainRequestManager.getDomainUrl("/BabyColour/Message/HasNew")
            val response = remoteService.getNewMessage(url, updateTime)
            if (response.isSuccess()) response.data else null
        } catch (e: Exception) {
            KidsLogUtil.logError(e, false)
            null
        }
    }
