package com.ralbetec.jalnoren.recommend.overseas.base.config.bundle

/**
 * 页面间 Bundle 传参的键名表
 */
class BundleKeyTable {
    /**
     * Empty companion lets other files declare keys as extensions on BundleKeyTable.Companion.
     */
    companion object
}
