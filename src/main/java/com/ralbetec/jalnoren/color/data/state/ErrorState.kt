/*
 * Page error state holding a display string. The companion builders take it from a Throwable or a
 * server BaseResponse, with ApiExceptionHandler producing the text.
 */
package com.ralbetec.jalnoren.color.data.state

import com.jalnoren.color.net.ApiExceptionHandler
import com.ralbetec.jalnoren.network.BaseResponse

data class ErrorState(val error: String) : PageUiState {

    companion object {
        fun fromThrowable(e: Throwable): ErrorState {
            return ErrorState(ApiExceptionHandler.getDisplayMessage(e))
        }

        fun fromResponse(response: BaseResponse<*>): ErrorState {
            return ErrorState(ApiExceptionHandler.getServerErrorMessage(response))
        }
    }
}
