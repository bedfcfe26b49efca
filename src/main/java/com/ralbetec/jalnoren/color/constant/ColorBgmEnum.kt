/*
 * Lists the background music tracks, each pairing a string id with an mp3 asset path and a title
 * string resource.
 */
package com.ralbetec.jalnoren.color.constant

import com.jalnoren.plugin.color.R

enum class ColorBgmEnum(val id: String, val assetPath: String, val titleRes: Int) {
    Bgm020001("bgmq02001", "bgm/bgmq02001.mp3", R.string.color_bgm_title_1),
    Bgm020002("bgmq02002", "bgm/bgmq02002.mp3", R.string.color_bgm_title_2),
    Bgm020003("bgmq02003", "bgm/bgmq02003.mp3", R.string.color_bgm_title_3),
    Bgm020004("bgmq02004", "bgm/bgmq02004.mp3", R.string.color_bgm_title_4),
    Bgm020005("bgmq02005", "bgm/bgmq02005.mp3", R.string.color_bgm_title_5),
    Bgm020006("bgmq02006", "bgm/bgmq02006.mp3", R.string.color_bgm_title_6),
    /**
     * Declared before the 02008 entry, so ordinal and values() order put track 9 ahead of track 8.
     */
    Bgm020009("bgmq02009", "bgm/bgmq02009.mp3", R.string.color_bgm_title_9),
    Bgm020008("bgmq02008", "bgm/bgmq02008.mp3", R.string.color_bgm_title_8)
}
