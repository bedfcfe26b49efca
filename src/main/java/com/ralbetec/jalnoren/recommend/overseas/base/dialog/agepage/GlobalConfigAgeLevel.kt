/*
 * Decides whether a home-page config's userType string applies to the level returned by
 * AgePageHelper.getAgeLevel().
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

/**
 * 存放各地方对应的首页配置中的用户分级
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GlobalConfigAgeLevel {
    companion object {
        fun matchesUserType(userType: String): Boolean {
            when (userType) {
                // 全年龄
                "0" -> {
                    return true
                }
                // 0-6岁
                "1" -> {
                    if (AgePageHelper.getAgeLevel() == 5) {
                        return true
                    }
                }
                // 7-12岁
                "3" -> {
                    if (AgePageHelper.getAgeLevel() == 7) {
                        return true
                    }
                }
            }
            // Unknown strings end here, and so do "1" or "3" when the level differs; for example,
            // "1" with level 7 returns false.
            return false
        }
    }
}
