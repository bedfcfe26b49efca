package com.jalnoren.service.coloring.api.ad.interfaces

/**
 * 信息流广告展示结果
 */
sealed class ShowFeedsIntent {
    /**
     * 展示成功：广告标识与展示页面
     */
    class Success(val adTag: String, val pageFrom: String) : ShowFeedsIntent()
}
