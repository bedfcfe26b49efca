/*
 * Contract for reward video ads; it only reports whether one is ready.
 */
package com.jalnoren.service.coloring.api.ad.interfaces

interface IAdSDKRewordVideo {

    fun isRewardReady(): Boolean
}
