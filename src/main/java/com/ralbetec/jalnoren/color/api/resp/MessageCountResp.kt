/*
 * Wraps the total like count carried by a message count response.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

@Keep
class MessageCountResp(val totalLike:Int) {

}
