package com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs

/**
 * Declares no members, so implementing it adds no methods.
 */
interface IViewPageStyle
