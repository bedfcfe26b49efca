/*
 * Detects the device's ROM family once and exposes it as lazy flags. Matchers are tried in list
 * order, and the first whose matches() returns true is cached. Each flag then checks the cached
 * matcher's type and calls its matches() again.
 */
package com.ralbetec.android.devicecompat.rom

object RomsCompat{

    /**
     * Order decides overlaps: an Honor-brand device that fails MatchedRomHonor's checks falls
     * through to MatchedRomHuaWei, whose keywords include honor.
     */
    private val roms = arrayListOf<IMatchedRom>(
        MatchedRomHonor(), MatchedRomHuaWei(),//华为系
        MatchedRomOppo(), //oppo系
        MatchedRomVivo(), //vivo
        MatchedRomXiaoMi(), //小米系
        MatchedRomBbk(), //步步高系
        MatchedRomMeiZu(),//魅族
        MatchedRomReadBoy(),//点读机
        MatchedRomSamsung(),
        MatchedRomLetv(),//乐视
        MatchedRom360(), //360、奇酷
        MatchedRomZte(),//中兴数码
        MatchedRomNubia(), //中兴系nubia
        MatchedRomLenovo(),//联想、摩托罗拉
        MatchedRomYouxuepai(),//优学派
    )

    /**
     * This is null when no matcher matches, which makes every flag false because an is-check on
     * null fails.
     */
    private val cachedMatchedRom by lazy {
        roms.firstOrNull {
            it.matches()
        }
    }

    val isRomBBK by lazy {
        // Lazy computes this once, and later reads return the stored result even if the device
        // properties change.
        cachedMatchedRom is MatchedRomBbk && cachedMatchedRom?.matches() == true
    }

    val isRomHonor by lazy {
        cachedMatchedRom is MatchedRomHonor && cachedMatchedRom?.matches() == true
    }

    val isRomHuaWei by lazy {
        cachedMatchedRom is MatchedRomHuaWei && cachedMatchedRom?.matches() == true
    }

    val isRomLetv by lazy {
        cachedMatchedRom is MatchedRomLetv && cachedMatchedRom?.matches() == true
    }

    val isRomMeiZu by lazy {
        cachedMatchedRom is MatchedRomMeiZu && cachedMatchedRom?.matches() == true
    }

    val isRomOppo by lazy {
        cachedMatchedRom is MatchedRomOppo && cachedMatchedRom?.matches() == true
    }

    val isRomReadBoy by lazy {
        cachedMatchedRom is MatchedRomReadBoy && cachedMatchedRom?.matches() == true
    }

    val isRomYouxuepai by lazy {
        cachedMatchedRom is MatchedRomYouxuepai && cachedMatchedRom?.matches() == true
    }

    val isRomSamsung by lazy {
        cachedMatchedRom is MatchedRomSamsung && cachedMatchedRom?.matches() == true
    }

    val isRomVivo by lazy {
        cachedMatchedRom is MatchedRomVivo && cachedMatchedRom?.matches() == true
    }

    val isRomXiaoMi by lazy {
        cachedMatchedRom is MatchedRomXiaoMi && cachedMatchedRom?.matches() == true
    }

}
