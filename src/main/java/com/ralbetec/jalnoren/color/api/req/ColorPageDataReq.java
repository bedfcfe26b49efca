/*
 * Page request whose cache key is "MainData_" plus pageId, e.g. "7" gives "MainData_7" and null
 * gives "MainData_null".
 */
package com.ralbetec.jalnoren.color.api.req;

import androidx.annotation.Keep;

import com.jalnoren.color.net.cache.IReqCacheKey;

@Keep
public class ColorPageDataReq implements IReqCacheKey {

    public String pageId;

    public String getCacheKey() {
        return "MainData_" + pageId;
    }

}
