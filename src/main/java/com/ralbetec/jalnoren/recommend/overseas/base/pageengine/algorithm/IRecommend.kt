/*
 * Declares no members, so implementers such as AlgorithmRecommendImpl gain nothing from it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm

interface IRecommend {

}
