/*
 * A singleton list state with no data, declared over Nothing.
 */
package com.ralbetec.jalnoren.color.data.state

data object ListEmptyState : ListUiState<Nothing>
