@file:JvmName("IPageKt")

package com.ralbetec.jalnoren.recommend.overseas.base.config.page

/**
 * 页面名称映射：将动态值转换为固定值
 *
 * 映射规则：
 * - "推荐页-" 前缀：映射为 "首页-推荐页"
 *
 * @return 映射后的页面名称，如果没有需要映射的，返回原值
 */
fun PageNameTable.Companion.normalizePageName(pageName: String): String =
    if (pageName.startsWith("推荐页-")) {
        "首页-推荐页"
    } else {
        // Names without the "推荐页-" prefix, including empty ones, are returned unchanged.
        pageName
    }
