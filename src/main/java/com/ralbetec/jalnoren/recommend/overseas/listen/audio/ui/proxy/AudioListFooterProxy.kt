package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPagingEndBinding
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioListFooterBean

/**
 * 音频列表尾部代理
 */
internal class AudioListFooterProxy : AbsVhProxy<AudioListFooterBean, ViewHolderPagingEndBinding>()
