/*
 * Declares an empty singleton object with no members.
 */
package com.ralbetec.android.gameengine.base

object ErrorDetailManager
