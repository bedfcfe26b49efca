/*
 * Sealed root for list states; Nothing-typed members fit any element type T.
 */
package com.ralbetec.jalnoren.color.data.state

sealed interface ListUiState<out T>
