/*
 * A singleton load-more state without data, declared over Nothing.
 */
package com.ralbetec.jalnoren.color.data.state

data object ListLoadMoreFinal : ListLoadMoreUiState<Nothing>
