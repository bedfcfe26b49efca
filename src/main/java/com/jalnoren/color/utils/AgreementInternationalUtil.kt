/*
 * Declares a singleton object that has no members or state.
 */
package com.jalnoren.color.utils

object AgreementInternationalUtil {
}
