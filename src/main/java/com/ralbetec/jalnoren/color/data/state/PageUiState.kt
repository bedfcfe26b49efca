/*
 * Sealed marker with no members; subtypes must share this module and package.
 */
package com.ralbetec.jalnoren.color.data.state

sealed interface PageUiState
