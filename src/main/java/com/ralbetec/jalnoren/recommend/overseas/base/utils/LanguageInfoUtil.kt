/*
 * Works out the app's locale and the language codes used for display and the API. getAppLocale
 * prefers the language cached in Setting when the language dialog is enabled, then the device's
 * first locale if BuildConfig lists its language, and otherwise English with the device's country.
 * getAppLanguageCode turns that locale into a code and stores it in currentLanguage.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.content.res.Resources
import android.text.TextUtils
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.baselibrary.R
import com.ralbetec.jalnoren.recommend.overseas.base.BuildConfig
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.language.LanguageModelSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import java.util.Locale

class LanguageInfoUtil {
    companion object {

        /**
         * 英语Locale
         */
        private val englishLocale: Locale = Locale.ENGLISH

        /**
         * Holds English until getAppLanguageCode first runs, then its latest result. Reading
         * apiLanguageCode also updates it.
         */
        var currentLanguage: String? = englishLocale.language

        fun getAppLocale(): Locale {
            val supportLanguageLocale = resolveSettingLocale()
            if(supportLanguageLocale!=null){
                return supportLanguageLocale
            }
            val deviceLocale = Resources.getSystem().configuration.locales[0]
            if (BuildConfig.supportedLanguages.contains(deviceLocale.language)) {
                return deviceLocale
            } else {
                // An unlisted device language keeps its country, so French in France becomes
                // English with country FR.
                return Locale(englishLocale.language, deviceLocale.country)
            }
        }

        private fun resolveSettingLocale(): Locale? {
            val isSupportLanguage = LanguageModelSelectDialog.isEnabled()
            if (!isSupportLanguage) {
                return null
            }
            if (Setting.getCachedLanguage().isNullOrEmpty()) {
                return null
            }
            // zh and zht become Simplified and Traditional Chinese, and id becomes language in.
            // Any other code becomes the language, paired with the default locale's country and
            // variant.
            return when (Setting.getCachedLanguage()) {
                "zh" -> {
                    Locale.Builder()
                        .setLanguage(Locale.CHINA.language)
                        .setRegion(Locale.getDefault().country)
                        .setScript("Hans")
                        .build()
                }

                "zht" -> {
                    Locale.Builder()
                        .setLanguage(Locale.CHINA.language)
                        .setRegion(Locale.TAIWAN.country)
                        .setScript("Hant")
                        .build()
                }
                "id" -> {
                    Locale.Builder()
                        .setLanguage("in")
                        .setRegion(Locale.getDefault().country)
                        .build()
                }
                else -> {
                    Locale(Setting.getCachedLanguage(), Locale.getDefault().country, Locale.getDefault().variant)
                }
            }
        }

        fun getAppLanguageCode(): String {
            val appLocale = getAppLocale()
            val appLanguage =
                BBModuleManager.getContext().resources.getString(R.string.bb_app_language)
            // The bb_app_language string overrides the locale: default forces English, and zh or
            // zht is returned as written when the locale language is Chinese. Otherwise the
            // locale's own language is used.
            val appLanguageCode = if (appLanguage == "default") {
                englishLocale.language
            } else if (Locale.CHINA.language == appLocale.language && (appLanguage == "zht" || appLanguage == "zh")) {
                if (appLanguage == "zht") {
                    "zht"
                } else {
                    "zh"
                }
            } else {
                appLocale.language
            }
            currentLanguage = appLanguageCode
            return appLanguageCode
        }

        /**
         * API用到的语言编码，与appLanguageCode相差印尼
         */
        val apiLanguageCode: String
            get() {
                val appLanguageCode = getAppLanguageCode()
                // Only in is changed, to id, so a locale whose language is in yields in for the
                // app and id for the API.
                val change = TextUtils.equals(appLanguageCode, "in")
                if (change) {
                    return "id"
                }
                return appLanguageCode
            }
    }
}
