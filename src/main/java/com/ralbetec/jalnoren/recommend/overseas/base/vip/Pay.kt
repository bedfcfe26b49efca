/*
 * Declares an empty singleton object with no members or state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip

object Pay
