package com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs

/**
 * A coordinator takes the same activity callbacks as the holders it serves.
 */
interface IViewCoordinator : IActivityCallback
