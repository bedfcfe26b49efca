/*
 * Declares an empty singleton object with no constants or members.
 */
package com.ralbetec.jalnoren.color.constant

object ColorConst
