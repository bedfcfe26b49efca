/*
 * Captures BaseResponse<ColorPageDataResp> as a Gson TypeToken whose getType keeps the generic
 * argument that erasure would drop.
 */
package com.ralbetec.jalnoren.color.api;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.color.api.resp.ColorPageDataResp;
import com.ralbetec.jalnoren.network.BaseResponse;

class ColorPageDataTypeToken extends TypeToken<BaseResponse<ColorPageDataResp>> {
    ColorPageDataTypeToken() {
    }
}
