package com.ralbetec.jalnoren.recommend.overseas.base;

/**
 * APP 需要支持的语言
 */
public final class BuildConfig {
    public static final String[] supportedLanguages = new String[]{"en", "in", "id", "pt", "es", "ar", "fr", "ja", "th", "vi", "ru", "ko", "zh"};
}
