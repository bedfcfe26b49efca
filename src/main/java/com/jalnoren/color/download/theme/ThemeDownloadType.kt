package com.jalnoren.color.download.theme

enum class ThemeDownloadType(val type: String) {
    // GooglePlay 的 bundle 下载
    Bundle("bundle"),

    // 普通的资源包下载
    Package("package"),

    // 未知类型
    Unknown("unknown");

    /**
     * Unknown returns false from both isBundle and isPackage.
     */
    fun isBundle() = this == Bundle
    fun isPackage() = this == Package
}
