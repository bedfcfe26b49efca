/*
 * Immutable data class carrying a creation's category number and id.
 */
package com.ralbetec.jalnoren.color.data.event

data class CreationDeleteEvent(val category: Int, val creationId: String)
