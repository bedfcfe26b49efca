/*
 * Maps each language code to the asset folder that holds that language's data. DEFAULT points at
 * the base folder, and every other entry uses a lang_ group folder plus a subfolder, with ZH and
 * ZHT both under lang_zh.
 */
package com.ralbetec.jalnoren.color.manager

/**
 * 国家化之后，不同语言使用不同的数据，外区架构是，存放在不同文件夹下
 */
enum class SplitLanguage(val language: String, val resAssetPath: String) {
    // default文件夹
    DEFAULT("default", "res_splite"),

    // 以下是国家化
    ZH("zh", "res_splite#lang_zh/zh"),
    ZHT("zht", "res_splite#lang_zh/zht"),
    AR("ar", "res_splite#lang_ar/ar"),
    EN("en", "res_splite#lang_en/en"),
    ES("es", "res_splite#lang_es/es"),
    FR("fr", "res_splite#lang_fr/fr"),
    IT("it", "res_splite#lang_it/it"),
    JA("ja", "res_splite#lang_ja/ja"),
    KO("ko", "res_splite#lang_ko/ko"),
    PT("pt", "res_splite#lang_pt/pt"),
    RU("ru", "res_splite#lang_ru/ru"),
    TH("th", "res_splite#lang_th/th"),

    // 国家化语言（外区）
    IN("in", "res_splite#lang_in/in"), // 印尼
    VI("vi", "res_splite#lang_vi/vi"); // 越南

    /**
     * The empty companion object allows extension functions to be declared on
     * SplitLanguage.Companion.
     */
    companion object
}
