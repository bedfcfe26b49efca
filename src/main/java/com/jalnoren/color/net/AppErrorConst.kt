/*
 * Declares an empty singleton object in the net package, with no members.
 */
package com.jalnoren.color.net

object AppErrorConst
