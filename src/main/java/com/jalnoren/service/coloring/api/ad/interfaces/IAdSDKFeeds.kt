/*
 * Contract for a feeds ad. It preloads, reports its state, loads into a container with a result
 * callback, reports requests and releases per Activity.
 */
package com.jalnoren.service.coloring.api.ad.interfaces

import android.app.Activity
import android.view.ViewGroup

/**
 * 广告信息流
 */
interface IAdSDKFeeds {

    fun isLoaded(): Boolean

    fun preload(activity: Activity?)

    fun isReady(): Boolean

    fun loadAndShow(activity: Activity, container: ViewGroup, callback: (ShowFeedsIntent) -> Unit)

    fun reportRequest(requestId: String, activity: Activity?)

    fun destroy(activity: Activity?)
}
