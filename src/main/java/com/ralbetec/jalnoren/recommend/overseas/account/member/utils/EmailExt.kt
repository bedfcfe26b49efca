/*
 * Checks user-entered email and password text with whole-string regex matching, and both checks
 * return false for null or empty input.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.utils

import java.util.regex.Pattern

/**
 * email合法性
 * @receiver email CharSequence?
 * @return Boolean
 */
fun CharSequence?.isEmailValid(): Boolean {
    val email = this
    if (email.isNullOrEmpty()) {
        return false
    }
    val emailRegex = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}"
    return Pattern.matches(emailRegex, email)
}

/**
 * 密码合法性（长度8到16，不强制数字字母组合）
 * @receiver pwdValue CharSequence?
 * @param isMatches 是否校验字符与长度
 * @return Boolean
 */
fun CharSequence?.isPasswordValid(isMatches: Boolean = true): Boolean {
    val pwdValue = this
    if (pwdValue.isNullOrEmpty()) {
        return false
    }
    if (isMatches) {
        //不强制要求大小，数字组合
        val pwdRegex = "[a-zA-Z0-9]+"
        val pwdPattern = Pattern.matches(pwdRegex, pwdValue)
        // For example "abc12345" (8 characters) passes, while "abc1234" and "abc_12345" both fail.
        if (pwdValue.length in 8..16 && pwdPattern) {
            return true
        }
    } else {
        return true
    }
    return false
}
