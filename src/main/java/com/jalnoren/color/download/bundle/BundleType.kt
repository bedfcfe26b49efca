package com.jalnoren.color.download.bundle

/**
 * Bundle 类型
 *
 */
enum class BundleType(val type: String) {
     /**
     * 快速更新（必要资源）
     */
     FastFollow("fast-follow"),
     /**
     * 按需下载
     */
     onDemand("on-demand")
}
