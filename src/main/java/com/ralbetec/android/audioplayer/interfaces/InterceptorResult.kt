package com.ralbetec.android.audioplayer.interfaces

/**
 * 某些版本的信源将会依据多种状态来判断当前的Sound是否可以播放
 * 注意：1.但是针对业务的差异，可能会新增其他的状态
 * 注意：2.比如需要业务新增自定义的逻辑提示，但是不跳过当前Sound，也就是不跳过当前循环，而进行自定义代码执行
 * @property [canPlay]：当前Sound是否可以进行播放
 * @property [shouldSkip]：当前Sound是否需要进行跳过，不执行之后的播放操作
 * @property [block]：自定义逻辑。也就是不可以执行播放操作时，进行自定义的处理（当前保存拦截时的Sound状态）
 */
data class InterceptorResult(
    val canPlay: Boolean,
    val shouldSkip: Boolean = false,
    val block: (() -> Unit)? = null
)
