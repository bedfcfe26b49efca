/*
 * Hands out ColorMainApiService instances from KidsNetwork; as a function object, it can serve
 * directly as a lazy initializer.
 */
package com.ralbetec.jalnoren.color.api

import com.jalnoren.color.net.KidsNetwork

/**
 * 创建创作社区远程服务。
 */
object CommunityRemoteServiceFactory : () -> ColorMainApiService {
    override fun invoke(): ColorMainApiService {
        return KidsNetwork.getInstance().createService(ColorMainApiService::class.java)
    }
}
