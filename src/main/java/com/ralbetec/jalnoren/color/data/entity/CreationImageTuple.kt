/*
 * Data class that pairs a creation id with its local image string.
 */
package com.ralbetec.jalnoren.color.data.entity

import androidx.annotation.Keep

@Keep
data class CreationImageTuple(val creationId: String, val localImage: String)
