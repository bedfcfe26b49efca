/*
 * Declares an empty singleton object with no members.
 */
package com.ralbetec.jalnoren.color.util

object FrameMetricsHelper
