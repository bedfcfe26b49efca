package com.ralbetec.android.protocolagent.video.ol

/**
 * Declares no members, so implementing it adds no methods to a class.
 */
interface IVideoLoadingViewInterface{
}
