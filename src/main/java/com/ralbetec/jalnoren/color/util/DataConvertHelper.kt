/*
 * Converts server responses and stored records into the list items the coloring screens show.
 * toClassifyList walks each area of a page response and passes it to toThemeItemList. That step
 * filters themes, appends an image-processing parameter to cover URLs on small screens, and
 * attaches any locally saved preview from DrawRecordManager. The sticker helpers map each classify
 * bean type to a StickerClassifyItem and pad short lists with placeholder classifies. The
 * community and publish extensions build feed items, published-creation entities and "my creation"
 * items, scaling heights to MainThemeListHelper's item width through orDefault so that a zero
 * width or height is replaced before the ratio is taken.
 */
package com.ralbetec.jalnoren.color.util

import android.text.TextUtils
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.ralbetec.android.engine.bean.AreaDataBean
import com.ralbetec.jalnoren.color.api.bean.FieldDataBeanWrap
import com.ralbetec.jalnoren.color.api.bean.MainExtraFieldData
import com.ralbetec.jalnoren.color.api.resp.ColorPageDataResp
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList
import com.ralbetec.jalnoren.color.data.bean.ColorThemeStyleFieldDataBean
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.ralbetec.jalnoren.color.data.bean.CustomStickerClassifyBean
import com.ralbetec.jalnoren.color.data.bean.IStickerClassify
import com.ralbetec.jalnoren.color.data.bean.PhotoFrameClassifyBean
import com.ralbetec.jalnoren.color.data.bean.StickerClassifyBean
import com.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.ralbetec.jalnoren.color.data.item.StickerClassifyItem
import com.ralbetec.jalnoren.color.data.item.StickerItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.manager.DefaultPageManager
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import java.io.File

/**
 * 数据转化
 */
object DataConvertHelper {

    /** 不显示的主题id */
    private val skipThemeIds = setOf("21", "22", "24", "29", "30", "31")

    /**
     * Builds one ColorThemeClassifyItem per area. Areas whose style or style fieldData is null are
     * dropped, so the result can be shorter than areaData, or empty.
     */
    @JvmStatic
    fun toClassifyList(pageServerBean: ColorPageDataResp): ColorThemeClassifyList {
        val areaList = ColorThemeClassifyList()
        for (bean in pageServerBean.areaData) {
            val classifyItem = ColorThemeClassifyItem()
            val style = bean.style ?: continue
            val fieldData = style.fieldData ?: continue
            classifyItem.areaID = bean.areaID
            classifyItem.title = fieldData.title
            classifyItem.defaultIcon = fieldData.defaultIcon
            classifyItem.selectIcon = fieldData.selectIcon
            classifyItem.defaultWebpIcon = fieldData.defaultWebpIcon
            classifyItem.categoryId = fieldData.categoryID
            classifyItem.themeBeanList = bean.toThemeItemList()
            areaList.add(classifyItem)
        }
        return areaList
    }

    /**
     * Maps a price type to 0 when it lies in 0..3 and to -1 otherwise, null included; for example
     * 2 gives 0 and 5 gives -1.
     */
    private fun Int?.toPriceType(): Int {
        return this?.let {
            if (it in 0..3) {
                0
            } else -1
        } ?: -1
    }


    /**
     * Converts one area's entries into theme items. The list is presized to data.size, but skipped
     * entries can leave it shorter.
     */
    private fun AreaDataBean<FieldDataBeanWrap, ColorThemeStyleFieldDataBean>.toThemeItemList(): ArrayList<ColorThemeItem> {
        val resultList = ArrayList<ColorThemeItem>(data.size)
        for (dataBean in data) {
            // Entries lacking fieldData or a MainExtraFieldData extension are skipped, because
            // version, file URLs and price all come from that extension.
            val fieldBean = dataBean.fieldData ?: continue
            val extend = fieldBean.getExtFieldBean(MainExtraFieldData::class.java) ?: continue
            val themeItem = ColorThemeItem()
            themeItem.themeId = dataBean.id
            themeItem.title = dataBean.title
            var picUrl = dataBean.picUrl
            // A theme is left out only when all four conditions hold: DefaultPageManager is
            // enabled, the language from UIUtil.getLanguage(false) equals "ar",
            // KidsAppUtil.getFlagC() is false, and the id is in skipThemeIds.
            if (DefaultPageManager.getInstance().isEnabled &&
                TextUtils.equals("ar", UIUtil.getLanguage(false)) &&
                !KidsAppUtil.getFlagC() &&
                themeItem.themeId in skipThemeIds
            ) {
                continue
            }

            // On design heights of 800 or less, URLs starting with "http" get a processing
            // parameter appended. The parameter comes from the develop config, or from the
            // built-in default when that config value is empty.
            if (KidsUIUtil.getDesignHeight() <= 800) {
                if (picUrl.startsWith("http")) {
                    val bigImageProcess = ConfigInitHelper.getInstance().developConfig.bigImageProcess
                    picUrl = picUrl +
                            (if (picUrl.indexOf("?") > 0) "&" else "?") +
                                    if (TextUtils.isEmpty(bigImageProcess)) {
                                        "x-bce-process=image/resize,m_mfit,w_350"
                                    } else {
                                        bigImageProcess
                                    }
                }
            }

            themeItem.picUrl = picUrl
            themeItem.publicDate = dataBean.publicDate
            themeItem.version = extend.themeVersion
            // Copies fileUrlData into a new list, so later changes to the item's list do not touch
            // the extension's list.
            themeItem.fileUrlData = ArrayList(extend.fileUrlData)
            themeItem.coverDynamicUrl = extend.coverDynamicUrl
            themeItem.markTag = dataBean.markTag
            // A null priceInfo gives priceType -1 and isReward false; isReward is true only when
            // isAd equals 1.
            themeItem.priceType = extend.priceInfo?.priceType.toPriceType()
            themeItem.isReward = extend.priceInfo?.isAd == 1
            // 有现成图片的话，优先使用
            DrawRecordManager.getInstance().getThemeRecord(themeItem.themeId)?.lastPreviewRecord?.let {
                // Both local paths stay unset when the theme has no record or no last preview,
                // leaving picUrl as the only image.
                themeItem.localPicPath = it.getAvailablePreviewPathWithFile()
                themeItem.photoFramePath = it.getPhotoFramePathWithFile()
            }
            resultList.add(themeItem)
        }
        return resultList
    }

    /**
     * Returns null for any IStickerClassify type other than the three handled here, so callers
     * must drop or handle nulls.
     */
    fun toStickerClassifyItem(classify: IStickerClassify): StickerClassifyItem? {
        return when (classify) {
            is StickerClassifyBean -> {
                StickerClassifyItem(name = classify.name,
                    contentList = classify.stickers.mapTo(mutableListOf()) { sticker ->
                        sticker.isPay = classify.isPay
                        StickerItem(sticker)
                    }, isPay = classify.isPay
                )
            }

            is PhotoFrameClassifyBean -> {
                StickerClassifyItem(classify.name,
                    classify.frames.mapTo(mutableListOf()) {
                        StickerItem(it)
                    })
            }

            is CustomStickerClassifyBean -> {
                // Because of this entry, the list is one longer than classify.stickers and the
                // real stickers start at index 1.
                StickerClassifyItem(classify.name, mutableListOf<StickerItem>().apply {
                    // 加一个用来添加的
                    add(StickerItem(StickerItem.addSticker))
                    classify.stickers.forEach {
                        add(StickerItem(it))
                    }
                })
            }

            else -> null
        }
    }

    /**
     * Returns enough holder classifies to bring a count of initSize up to six. For example,
     * initSize 4 gives two holders, and 6 or more gives an empty list.
     */
    fun createPlaceholderClassifies(initSize: Int): List<StickerClassifyItem> {
        if (initSize >= 6) return emptyList()
        return ArrayList<StickerClassifyItem>(6 - initSize).apply {
            repeat(6 - initSize) {
                add(StickerClassifyItem("", mutableListOf(), isHolder = true))
            }
        }
    }

    /**
     * Null paintID, deviceID, pendantID and accountID become empty strings. The cover size is
     * copied unscaled, unlike in toCommunityItemFromPublish.
     */
    fun CommunityDetailResp.toCommunityItem(categoryId: Int): ColorCommunityItem {
        return ColorCommunityItem().also {
            it.categoryId = categoryId
            it.themeId = paintID ?: ""
            it.creationId = this.id
            it.userNickname = this.nickName
            it.userAvatar = AvatarDataEnum.findById(this.headerID)
            it.themeUrl = this.coverUrl
            it.imageWidth = coverWidth
            it.imageHeight = coverHeight
            it.likeCount = likeNum
            it.diyType = diyType
            it.deviceId = deviceID ?: ""
            it.avatarWidgetId = pendantID ?: ""
            it.accountID = accountID ?: ""
        }
    }

    /**
     * 发布创作 转 社区Item
     */
    fun CommunityPublishPaintBean.toCommunityItemFromPublish(): ColorCommunityItem {
        return ColorCommunityItem().also {
            it.creationId = this.id
            it.themeId = this.paintID.toString()
            it.categoryId = categoryID
            it.themeUrl = coverUrl
            it.sourceThemeUrl = sourceCoverUrl
            it.userNickname = nickName
            it.userAvatar = AvatarDataEnum.findById(this.headerID)
            // Width is fixed to the list item width and height keeps the cover's aspect ratio; a
            // 600x900 cover at item width 300 gives 300 / 600 * 900 = 450.
            val itemWidth = MainThemeListHelper.getItemWidth()
            val originWidth = orDefault(coverWidth, itemWidth)
            val originHeight = orDefault(coverHeight, itemWidth)
            it.imageWidth = itemWidth
            it.imageHeight = (itemWidth * 1f / originWidth * originHeight).toInt()
            // Like state is read from local preferences keyed by the creation id, not taken from
            // the bean.
            it.isLike = KidsSpUtil.get(SpKeyColor.CommunityLickState, this.id) as Boolean
            it.likeCount = likeNum
            it.score = score
            it.createTime = this.createTime
            it.diyType = this.diyType
            it.deviceId = deviceID ?: ""
            it.isAppRight = isAppRight == 1
            it.avatarWidgetId = pendantID
            it.accountID = accountID ?: ""
        }
    }

    /**
     * Null drawId or creationPath are stored as empty strings, and remainTime is -1 when the
     * caller passes none.
     */
    fun CommunityPublishPaintBean.toPublishedCreationEntity(
        drawId: String?,
        creationPath: String?,
        remainTime: Long = -1,
    ): PublishedCreationEntity {
        return PublishedCreationEntity(
            this.id,
            this.categoryID,
            this.paintID.toString(),
            drawId ?: "",
            creationPath ?: "",
            coverUrl,
            coverWidth,
            coverHeight,
            likeNum,
            this.createTime,
            remainTime,
            diyType
        )
    }

    fun PublishedCreationEntity.toMyPublishedCreationItemFromEntity(): MyPublishedCreationItem {
        // Uses the local image when its file exists, otherwise the remote image.
        val sampleImg = (if (!File(localImage).exists()) {
            remoteImage
        } else localImage)
        val itemWidth = MainThemeListHelper.getItemWidth()
        val originWidth = orDefault(this.imageWidth, itemWidth)
        val originHeight = orDefault(this.imageHeight, itemWidth)
        val liked = KidsSpUtil.get(SpKeyColor.CommunityLickState, this.creationId) as Boolean
        return MyPublishedCreationItem(
            this.creationId,
            this.categoryId,
            this.themeId,
            this.drawId,
            sampleImg,
            itemWidth,
            (itemWidth * 1f / originWidth * originHeight).toInt(),
            likeNum,
            createTime,
            remainTime,
            liked,
            diyType
        )
    }

    /**
     * Works like toMyPublishedCreationItemFromEntity but starts from a bean. It falls back to
     * coverUrl when no local image file exists, always passes an empty drawId, and scales height
     * the same way.
     */
    fun CommunityPublishPaintBean.toMyPublishedCreationItem(localImage: String? = null): MyPublishedCreationItem {
        val imagePath = localImage ?: ""
        val sampleImg = if (!File(imagePath).exists()) coverUrl else imagePath
        val itemWidth = MainThemeListHelper.getItemWidth()
        val originWidth = orDefault(coverWidth, itemWidth)
        val originHeight = orDefault(coverHeight, itemWidth)
        val liked = KidsSpUtil.get(SpKeyColor.CommunityLickState, id) as Boolean
        return MyPublishedCreationItem(
            id,
            categoryID,
            paintID.toString(),
            "",
            sampleImg,
            itemWidth,
            (itemWidth * 1f / originWidth * originHeight).toInt(),
            likeNum,
            createTime,
            remainTime,
            liked,
            diyType
        )
    }

    /**
     * Treats 0 as missing: orDefault(0, 300) is 300 and orDefault(500, 300) is 500. This keeps the
     * height ratio math from dividing by a zero width.
     */
    private fun orDefault(value: Int, defVal: Int): Int {
        return if (value == 0) {
            defVal
        } else {
            value
        }
    }
}
