package com.ralbetec.jalnoren.recommend.overseas.base.repository

import android.app.Application
import com.ralbetec.android.account.LocalAccountServer
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostReplaceInterceptor
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey.DefaultHostReplaceStrategy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The VIP lock of the video player: with no paid order and no Play Pass the user is no member,
 * and the server gives a play address for a free video but none for a VIP one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoRepoVipTest {

    @get:Rule
    val local = LocalAccountServer()

    @Test
    fun aNonMemberGetsNoAddressForAVipVideo() = runBlocking {
        // As BusNetworkInit.init: every named host goes to the local server.
        BBNetwork.getDefault().addInterceptor(DynamicHostReplaceInterceptor(DefaultHostReplaceStrategy()))
        assertFalse(UserCenterHelper.getInstance().hasAnyActiveVip())

        val repo = VideoRepo()
        assertTrue(repo.getVideoPlayUrl(1001, 0, 1, 0, "en", "", "en", "1").isSuccess)
        assertTrue(repo.getVideoPlayUrl(1003, 0, 1, 0, "en", "", "en", "1").isFailure)
    }
}
