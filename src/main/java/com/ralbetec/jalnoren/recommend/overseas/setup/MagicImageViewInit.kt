/*
 * Sets up MagicImageView's dynamic views on a background coroutine. It installs the SVGA config
 * and tries to load the "pag" native library on API levels above 25. It then builds a factory that
 * maps the "pag", "svga" and "lottie" keys to view constructors and sets it on MagicImageView. The
 * "pag" key is registered only when the library loaded and the API level is above 25.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.content.Context
import android.os.Build
import com.jalnoren.android.magicimageview.IMagicDyViewCreatorFactory
import com.jalnoren.android.magicimageview.LottieMagicDyView
import com.jalnoren.android.magicimageview.MagicImageView
import com.jalnoren.android.magicimageview.PagMagicDyView
import com.jalnoren.android.magicimageview.SvgaMagicDyView
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.extra.tools.ValueOrDefault

/**
 * 用于管理动态View（Pag、Svga、Lottie）的初始化
 */
class MagicImageViewInit {

    companion object {

        /**
         * 是否启用Pag控件，根据系统版本和动态库加载结果来判断
         */
        private var pagEnabled = true

        /**
         * 初始化动态控件（可能需要动态库）
         */
        fun init(context: Context) {
            // The work runs on Dispatchers.Default in appScope, so init returns at once and the
            // factory is set some time later.
            BaseApp.appScope.launch(Dispatchers.Default) {
                // 初始化Svga
                SvgaMagicDyView.Config
                    .create(context)
                    .install(true)

                // 加载Pag动态库，失败则关闭Pag
                if (Build.VERSION.SDK_INT > 25) {
                    // If loading throws, the error is printed and pagEnabled becomes false, so the
                    // pag key is left out of the factory.
                    runCatching {
                        ValueOrDefault.loadLibrary("pag")
                        pagEnabled = true
                    }.onFailure {
                        it.printStackTrace()
                        // 加载动态库失败，关闭Pag
                        pagEnabled = false
                    }
                }

                MagicImageView.setDyViewCreator(null)

                // 用于设置图片控件与各种动态控件的映射关系
                val factory = IMagicDyViewCreatorFactory()

                // Pag
                if (pagEnabled && Build.VERSION.SDK_INT > 25) {
                    // On API 25 or lower no load is tried and pagEnabled stays true, but this
                    // version check still keeps "pag" unregistered.
                    factory.register("pag") { context, attrs, defStyleAttr ->
                        PagMagicDyView(context, attrs, defStyleAttr)
                    }
                }

                // Svga
                factory.register("svga") { context, attrs, defStyleAttr ->
                    SvgaMagicDyView(context, attrs, defStyleAttr)
                }

                // Lottie
                factory.register("lottie") { context, attrs, defStyleAttr ->
                    LottieMagicDyView(context, attrs, defStyleAttr)
                }

                // 通过工厂设置动态控件的映射关系
                MagicImageView.setDyViewCreatorFactory(factory)
            }
        }

    }

}
