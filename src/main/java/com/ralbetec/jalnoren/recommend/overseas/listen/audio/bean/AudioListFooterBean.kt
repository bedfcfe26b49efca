package com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean

import com.ralbetec.android.framework.bav.IWidgetVhProxy
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.proxy.AudioListFooterProxy

/**
 * Footer item for the audio list that holds no data and only tells the list framework to render it
 * with AudioListFooterProxy.
 */
internal class AudioListFooterBean: IWidgetVhProxy {
    override fun getVhProxyClazz(): Class<*> {
        return AudioListFooterProxy::class.java
    }
}
