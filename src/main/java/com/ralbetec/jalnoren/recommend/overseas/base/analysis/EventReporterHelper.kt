package com.ralbetec.jalnoren.recommend.overseas.base.analysis

/**
 * 启动访问埋点的标记：每次启动，各首页 Tab 的"启动访问"只上报一次。
 * Each flag starts true for a launch; the page that reports clears it first. MainActivity calls
 * flush when it is destroyed, so the next main page reports its launch visits again.
 */
object EventReporterHelper {

    /** 推荐页首次进入 */
    @JvmStatic
    var isFirstEnter = true

    /** 好玩页/好看页：先进入的一页上报启动访问 */
    private var backstagePage = true

    /** 个人页首次访问 */
    private var firstPersonalityVisit = true

    @JvmStatic
    fun isBackstagePage(): Boolean = backstagePage

    @JvmStatic
    fun setBackstagePage(value: Boolean) {
        backstagePage = value
    }

    fun isFirstPersonalityVisit(): Boolean = firstPersonalityVisit

    fun setFirstPersonalityVisit(value: Boolean) {
        firstPersonalityVisit = value
    }

    /**
     * Sets every launch-visit flag to [firstVisit] at once.
     */
    @JvmStatic
    fun flush(firstVisit: Boolean) {
        isFirstEnter = firstVisit
        backstagePage = firstVisit
        firstPersonalityVisit = firstVisit
    }
}
