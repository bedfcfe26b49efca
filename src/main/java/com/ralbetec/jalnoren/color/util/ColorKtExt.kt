/*
 * Helpers that turn a nullable text plus a type code or a flag into display text. The result is
 * the text itself, the 模特 label, an empty string or the 画作 label.
 */
package com.ralbetec.jalnoren.color.util

/**
 * For example, ("abc", 2) gives "abc", while ("abc", 1) and (null, 2) give 模特.
 */
fun String?.textOrDefaultForType(diyType: Int): String {
    return if (this == null || diyType == 1) "模特" else this
}

fun String?.textOrEmptyForType(diyType: Int): String {
    return if (this == null || diyType == 1) "" else this
}

/**
 * The flag wins over the text: (“abc”, true) gives 模特.
 */
fun String?.textOrDefaultForFlag(modelPaint: Boolean): String {
    return if (modelPaint || this == null) "模特" else this
}

fun String?.textOrEmptyForFlag(modelPaint: Boolean): String {
    return if (modelPaint || this == null) "" else this
}

fun Int.typeLabel(): String = if (this == 1) "模特" else "画作"

/**
 * The text's content is never returned; only whether it is null matters.
 */
fun String?.labelForTextFlag(modelPaint: Boolean): String {
    return if (modelPaint || this == null) "模特" else "画作"
}

fun Boolean.labelForFlag(): String = if (this) "模特" else "画作"
