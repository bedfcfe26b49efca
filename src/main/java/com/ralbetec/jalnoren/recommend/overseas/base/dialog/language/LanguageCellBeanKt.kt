/*
 * Builds the fixed, ordered list of thirteen language options used for language selection. Each
 * entry pairs a language code with two texts read from resources through the application context,
 * plus a Chinese name written as a literal. The resource texts therefore follow whatever locale
 * the context resolves at call time, while the Chinese names never change.
 */
@file:JvmName("LanguageCellBeanKt")

package com.ralbetec.jalnoren.recommend.overseas.base.dialog.language

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.R

/**
 * Returns a new mutable list on every call, so a caller may reorder or filter it without affecting
 * later calls. Entries keep the order they are added here, starting with English.
 */
fun getLanguageList(): MutableList<LanguageCellBean> {
    val list = mutableListOf<LanguageCellBean>()
    // Strings are resolved only when this runs, so texts for a newly applied locale need a fresh
    // call.
    val app = BBModuleManager.getContext()
    // Arguments follow constructor order: the code, the language_select_txt text, the
    // language_select text, then the Chinese name.
    list.add(
        LanguageCellBean(
            "en",
            app.getString(R.string.language_select_txt_en),
            app.getString(R.string.language_select_en),
            "英语"
        )
    )
    list.add(
        LanguageCellBean(
            "zh",
            app.getString(R.string.language_select_txt_zh_cn),
            app.getString(R.string.language_select_zh_cn),
            "简体中文"
        )
    )
    // Traditional Chinese uses the code zht but the zh_tw resources, so the code and the resource
    // suffix differ.
    list.add(
        LanguageCellBean(
            "zht",
            app.getString(R.string.language_select_txt_zh_tw),
            app.getString(R.string.language_select_zh_tw),
            "繁体中文"
        )
    )
    list.add(
        LanguageCellBean(
            "es",
            app.getString(R.string.language_select_txt_es),
            app.getString(R.string.language_select_es),
            "西班牙语"
        )
    )
    list.add(
        LanguageCellBean(
            "pt",
            app.getString(R.string.language_select_txt_pt),
            app.getString(R.string.language_select_pt),
            "葡萄牙语"
        )
    )
    // The code id is paired with resources suffixed in, the older Android qualifier for
    // Indonesian, so keep both sides in step when renaming.
    list.add(
        LanguageCellBean(
            "id",
            app.getString(R.string.language_select_txt_in),
            app.getString(R.string.language_select_in),
            "印尼语"
        )
    )
    list.add(
        LanguageCellBean(
            "ar",
            app.getString(R.string.language_select_txt_ar),
            app.getString(R.string.language_select_ar),
            "阿拉伯语"
        )
    )
    list.add(
        LanguageCellBean(
            "ja",
            app.getString(R.string.language_select_txt_ja),
            app.getString(R.string.language_select_ja),
            "日语"
        )
    )
    list.add(
        LanguageCellBean(
            "ko",
            app.getString(R.string.language_select_txt_ko),
            app.getString(R.string.language_select_ko),
            "韩语"
        )
    )
    list.add(
        LanguageCellBean(
            "ru",
            app.getString(R.string.language_select_txt_ru),
            app.getString(R.string.language_select_ru),
            "俄语"
        )
    )
    list.add(
        LanguageCellBean(
            "fr",
            app.getString(R.string.language_select_txt_fr),
            app.getString(R.string.language_select_fr),
            "法语"
        )
    )
    list.add(
        LanguageCellBean(
            "vi",
            app.getString(R.string.language_select_txt_vi),
            app.getString(R.string.language_select_vi),
            "越语"
        )
    )
    list.add(
        LanguageCellBean(
            "th",
            app.getString(R.string.language_select_txt_th),
            app.getString(R.string.language_select_th),
            "泰语"
        )
    )
    // All thirteen entries are returned, and nothing here filters them by device locale.
    return list
}
