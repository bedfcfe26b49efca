package com.ralbetec.android.ad.ui.library.utils.magiciv;

import androidx.annotation.DrawableRes;

import com.opensource.svgaplayer.SVGAParser;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;

/**
 * 图片加载 代理
 *
 */
interface IImageView {

    /**
     * 设置如果是图片或视频加载过程中，如果处于recyclerview中自动回收，需要将isUsedInRecyclerView设置为true.
     * @param isUsedInRecyclerView
     */
    void setUsedInRecyclerView(boolean isUsedInRecyclerView);

    /**
     * 设置初始展示的占位图.
     * @param placeholderResId
     */
    void setPlaceholder(@DrawableRes int placeholderResId);

    /**
     * 设置图片加载错误的展示占位图
     * @param errorPlaceholderResId
     */
    void setErrorPlaceholder(@DrawableRes int errorPlaceholderResId);

    /**
     * 加载.svga文件.
     * @param filePath
     */
    void load(String filePath);

    /**
     * 加载.svga文件. 同时增加加载失败时的回调
     * @param filePath
     * @param loadCallback
     */
    void load(String filePath, LoadCallback loadCallback);

    /**
     * 加载.svga文件. 同时增加加载失败时的回调
     * @param filePath
     * @param loadCallback
     * @param playCallback
     */
    void load(String filePath, LoadCallback loadCallback, SVGAParser.PlayCallback playCallback);

    /**
     * 加载.svga文件，由调用方传入的解析回调处理解析结果.
     * @param filePath
     * @param parseCompletion
     * @param playCallback
     */
    void loadOriginSvgaMethod(String filePath, SVGAParser.ParseCompletion parseCompletion, SVGAParser.PlayCallback playCallback);

}
