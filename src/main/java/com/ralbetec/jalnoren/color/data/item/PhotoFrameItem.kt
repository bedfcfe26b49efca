/*
 * Models a photo frame that can be used as an ISticker, built by one of three factories from a
 * PhotoFrameBean, a PhotoFrameExtraFieldData, or both. Callers ask getFramePathByRatio for an
 * image: it picks the square or long path, sends http URLs through PhotoFrameDownloadHelper to get
 * a file path, and returns other paths unchanged. Unlock state depends on isPay, which only the
 * extra-data factories can set; paid frames ask UnlockHelper.
 */
package com.ralbetec.jalnoren.color.data.item

import androidx.annotation.Keep
import com.jalnoren.color.utils.KidsPathHelper
import com.ralbetec.jalnoren.color.api.field.PhotoFrameExtraFieldData
import com.ralbetec.jalnoren.color.data.bean.ISticker
import com.ralbetec.jalnoren.color.data.bean.PhotoFrameBean
import com.ralbetec.jalnoren.color.helper.PhotoFrameDownloadHelper
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper

/**
 * 相框实体类
 * @param name 相框名称
 * @param previewImg 预览图片路径
 * @param squareImg 正方形相框图片路径
 * @param longImg 长方形相框图片路径
 * @param isPay 是否为付费相框
 * @param isAd 是否为广告相框
 */
@Keep
data class PhotoFrameItem(
    val name: String,
    val previewImg: String,
    val squareImg: String = "",
    val longImg: String = "",
    val isPay: Boolean = false,
    val isAd: Boolean = false,
) : ISticker {

    /**
     * fromBean leaves isPay and isAd at false, so such frames always report unlocked from
     * isUnlock.
     */
    companion object {

        // --- 工厂方法区 ---
        /** 从 Bean 转换 */
        fun fromBean(photoFrameBean: PhotoFrameBean): PhotoFrameItem {
            return PhotoFrameItem(
                name = photoFrameBean.name,
                previewImg = photoFrameBean.getPaletteAssetPath(),
                squareImg = photoFrameBean.getSquareAssetPath(),
                longImg = photoFrameBean.getLongAssetPath(),
            )
        }

        /** 从 Bean 和扩展数据转换 */
        fun fromBeanAndExtra(
            photoFrameBean: PhotoFrameBean,
            extraFieldData: PhotoFrameExtraFieldData,
        ): PhotoFrameItem {
            return PhotoFrameItem(
                name = photoFrameBean.name,
                previewImg = photoFrameBean.getPaletteAssetPath(),
                squareImg = photoFrameBean.getSquareAssetPath(),
                longImg = photoFrameBean.getLongAssetPath(),
                isPay = extraFieldData.isPay,
                isAd = extraFieldData.isAd,
            )
        }

        /** 从名称和扩展数据转换 */
        fun fromNameAndExtra(
            name: String,
            extraFieldData: PhotoFrameExtraFieldData,
        ): PhotoFrameItem {
            // Here every image path comes from the extra data and may be an http URL, which
            // getFramePathByRatio later resolves through the download helper.
            return PhotoFrameItem(
                name = name,
                previewImg = extraFieldData.cover,
                squareImg = extraFieldData.img,
                longImg = extraFieldData.verticalImg,
                isPay = extraFieldData.isPay,
                isAd = extraFieldData.isAd,
            )
        }
    }

    // --- 资源加载区 ---
    /**
     * 获取指定比例的相框图片路径
     * @param ratio 1.0f 为正方形，其他为长方形
     * @return 可用的相框图片路径
     */
    fun getFramePathByRatio(ratio: Float): String {
        // Exact float comparison: a ratio of 1.0f picks squareImg, while 0.75f or even 0.9999f
        // picks longImg.
        val img = if (ratio == 1.0f) squareImg else longImg
        return getAvailableFramePath(img)
    }

    /**
     * 网络地址交由下载助手解析为对应的文件路径，否则原样返回
     * @param img 原始图片路径
     * @return 可用的图片路径
     */
    private fun getAvailableFramePath(img: String): String {
        if (!KidsPathHelper.isHttpUrl(img)) return img
        // The lookup is keyed by both the frame name and the URL.
        return PhotoFrameDownloadHelper.getItemFilePath(name, img)
    }

    // --- 状态判定区 ---
    fun isNone(): Boolean = name == "frame_none"

    /**
     * 检查相框是否已解锁
     * 免费相框默认已解锁
     */
    fun isUnlock(): Boolean {
        // 免费相框默认已解锁
        if (!isPay) return true
        // 检查解锁状态
        return UnlockHelper.isComponentUnlocked(
            "princess_texture",
            name,
            "5"
        )
    }

}
