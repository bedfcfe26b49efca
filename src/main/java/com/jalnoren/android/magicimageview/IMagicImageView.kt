package com.jalnoren.android.magicimageview

/**
 * 静态图接口，如果有什么需要插入的东西，可以在这个接口插入
 *
 */
interface IMagicImageView
