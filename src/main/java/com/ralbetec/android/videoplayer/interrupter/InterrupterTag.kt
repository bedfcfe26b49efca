/*
 * Marker type for identifying interrupters; the manager compares tags by equality.
 */
package com.ralbetec.android.videoplayer.interrupter

interface InterrupterTag
