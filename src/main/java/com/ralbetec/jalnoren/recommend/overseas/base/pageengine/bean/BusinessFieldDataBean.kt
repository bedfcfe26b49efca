/*
 * Converts a nullable network response into an immutable bean whose fields hold ready-to-use
 * values, so page code reading the bean can skip most null checks. There is one path,
 * fromResponse: each field is read from the response through a safe call and replaced with a fixed
 * default when missing, and the results are passed by name into the constructor. Text fields
 * default to an empty string, numbers to zero and flags to false, while the two price objects go
 * through PriceInfoBean's own converter. Because this is a data class, equality, hashing and copy
 * cover every constructor property.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.google.gson.annotations.SerializedName
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.BusinessFieldDataResponse

/**
 * 根据响应类 [BusinessFieldDataResponse] 转成无空字段的bean 避免繁琐的空判断
 */
data class BusinessFieldDataBean constructor(
        val mediaCount: String,
        val audioCount: String,
        val publishDate: Long,
        val appKey: String,
        val appDescription: String,
        val sourceType: Int,
        val userCount: Int,
        val appType: Int,
        val albumName: String,
        val isShowClose: String,
        val hasConfirmDialog: String,
        val isGotoDetail: String,
        val coverUrl: String,
        val markTag: String,
        val diggCount: String,
        val sDiggCount: String,
        val subTitle: String,
        val isComplete: Boolean,// 是否完结，响应值为"1"时为完结
        val duration: String,
        val contentUrl: String,
        val packageName: String,
        val extPackageName: String,
        val fileSize: String,
        val downloadUrl: String,
        val description: String,
        val playCount: String,
        val price: Double,
        val refPrice: Double,
        val vipPrice: Double,
        val priceInfo: PriceInfoBean?,
        val mediaPriceInfo: PriceInfoBean?,
        val appId: String,
        val pagePath: String,
        val isVerified: String,
        val originId: String,
        val customTag: String,
        val albumMark: String,
        val direction: String,
        val roundedLogo: String,
        val mediaId: String,
        val audioId: String,
        val bgPic: String,
        val sceneType: String,
        val morningCallGifImg: String,
        val sleepGifImg: String,
        val programId: String,
        val albumId: String,
        val publishType: String,
        val logo: String,
        val bgColor: String,
        val name: String,
        val isHot: Boolean,// 是否热播，响应值为"1"时为热播
        val promotionTitle: String,
        val promotionSubTitle: String,
        val initPlayLang: String,
        val cardGifUrl: String,
        val cardImgUrl: String,
        val showDataSwitch: Boolean,
        val videoUrl: String,
        val tags: String,
        val star: String,
        val comment: String,
        val shareId: String,
        @SerializedName("packageID")
        var packageId: String?,
        val packageIdent: String?,
        val verticalDefaultUrl: String?,
        val horizontalDefaultUrl: String?,
        val appIconDefaultUrl: String?,
        val title: String,
        val lang: String?,
        @SerializedName("packageScence")
        val packageScene: String?,
) : IBean() {
    // This is the factory, called as BusinessFieldDataBean.fromResponse(...) without an instance;
    // it keeps no state.
    companion object {
        /**
         * Accepts a null response as well as null single fields. When res is null, every safe call
         * yields null, so each default applies and the result is a bean of empty strings, zeros
         * and false flags rather than null. Each call builds a new bean.
         */
        fun fromResponse(res: BusinessFieldDataResponse?): BusinessFieldDataBean {

            // The string fields below follow one pattern: res?.x ?: "" turns both a missing
            // response and a missing field into "". Afterwards, a blank value sent by the server
            // and an absent value look the same.
            val mediaCount = res?.mediaCount ?: ""
            val audioCount = res?.audioCount ?: ""
            // The literal 0 becomes a Long here because publishDate is declared Long. A missing
            // date reads as 0, the smallest non-negative timestamp.
            val publishDate = res?.publishDate ?: 0
            val appKey = res?.appKey ?: ""
            val appDescription = res?.appDescription ?: ""
            // sourceType, userCount and appType default to 0, which cannot be told apart from a
            // real 0 sent in the response.
            val sourceType = res?.sourceType ?: 0
            val userCount = res?.userCount ?: 0
            val appType = res?.appType ?: 0
            val albumName = res?.albumName ?: ""
            val isShowClose = res?.isShowClose ?: ""
            val hasConfirmDialog = res?.hasConfirmDialog ?: ""
            val isGotoDetail = res?.isGotoDetail ?: ""
            val coverUrl = res?.coverUrl ?: ""
            val markTag = res?.markTag ?: ""
            val diggCount = res?.diggCount ?: ""
            val sDiggCount = res?.sDiggCount ?: ""
            val subTitle = res?.subTitle ?: ""
            // The match is strict string equality, so "0", "true", " 1", a null field or a null
            // response all give false.
            val isComplete = res?.isComplete == "1"
            val duration = res?.duration ?: ""
            val contentUrl = res?.contentUrl ?: ""
            val packageName = res?.packageName ?: ""
            val extPackageName = res?.extPackageName ?: ""
            val fileSize = res?.fileSize ?: ""
            val downloadUrl = res?.downloadUrl ?: ""
            val description = res?.description ?: ""
            val playCount = res?.playCount ?: ""
            // Prices fall back to 0.0, so a missing price reads the same as a price of 0.0.
            val price = res?.price ?: 0.0
            val refPrice = res?.refPrice ?: 0.0
            val vipPrice = res?.vipPrice ?: 0.0
            // Nested price data is converted by PriceInfoBean.fromResponse instead of being
            // defaulted here. The bean keeps these two properties nullable, so whatever that
            // converter returns for a null input is stored as is.
            val priceInfo = PriceInfoBean.fromResponse(res?.priceInfo)
            val mediaPriceInfo = PriceInfoBean.fromResponse(res?.mediaPriceInfo)
            val appId = res?.appId ?: ""
            val pagePath = res?.pagePath ?: ""
            val isVerified = res?.isVerified ?: ""
            val originId = res?.originId ?: ""
            val customTag = res?.customTag ?: ""
            val albumMark = res?.albumMark ?: ""
            val direction = res?.direction ?: ""
            val roundedLogo = res?.roundedLogo ?: ""
            val mediaId = res?.mediaId ?: ""
            val audioId = res?.audioId ?: ""
            val bgPic = res?.bgPic ?: ""
            val sceneType = res?.sceneType ?: ""
            val morningCallGifImg = res?.morningCallGifImg ?: ""
            val sleepGifImg = res?.sleepGifImg ?: ""
            val programId = res?.programId ?: ""
            val albumId = res?.albumId ?: ""
            val publishType = res?.publishType ?: ""
            val logo = res?.logo ?: ""
            val bgColor = res?.bgColor ?: ""
            val name = res?.name ?: ""
            // This follows the same rule as isComplete: only the exact string "1" sets isHot to
            // true.
            val isHot = res?.isHot == "1"
            val promotionTitle = res?.promotionTitle ?: ""
            val promotionSubTitle = res?.promotionSubTitle ?: ""
            val initPlayLang = res?.initPlayLang ?: ""
            val cardGifUrl = res?.cardGifUrl ?: ""
            val cardImgUrl = res?.cardImgUrl ?: ""
            // This flag is read directly, with no string comparison, and falls back to false.
            val showDataSwitch = res?.showDataSwitch ?: false
            val videoUrl = res?.videoUrl ?: ""
            val tags = res?.tags ?: ""
            // Unlike the other text fields, star defaults to "0" rather than "". For example, a
            // null res gives star = "0", so the field still holds a digit string.
            val star = res?.star ?: "0"
            val comment = res?.comment ?: ""
            val shareId = res?.shareId ?: ""

            // The properties from here on are declared nullable, yet this factory fills them with
            // "" when absent, so beans built here never hold null in them. packageId is a var, so
            // other code can still reassign it after construction.
            val packageId = res?.packageId ?: ""
            val packageIdent = res?.packageIdent ?: ""
            val title = res?.title ?: ""
            val verticalDefaultUrl = res?.verticalDefaultUrl ?: ""
            val horizontalDefaultUrl = res?.horizontalDefaultUrl ?: ""
            val appIconDefaultUrl = res?.appIconDefaultUrl ?: ""
            // The local spelled packageScence is passed to the packageScene parameter. The
            // @SerializedName annotations on the class map packageId and packageScene to the JSON
            // keys "packageID" and "packageScence" when Gson reads or writes this bean.
            val packageScence = res?.packageScene ?: ""
            val lang = res?.lang ?: ""

            // Named arguments bind each local to its property, so reordering the constructor
            // parameters does not break this call. Adding a parameter without a default value,
            // however, requires a matching argument here.
            val businessFieldDataBean = BusinessFieldDataBean(
                    mediaCount = mediaCount,
                    audioCount = audioCount,
                    publishDate = publishDate,
                    appKey = appKey,
                    appDescription = appDescription,
                    sourceType = sourceType,
                    userCount = userCount,
                    appType = appType,
                    albumName = albumName,
                    isShowClose = isShowClose,
                    hasConfirmDialog = hasConfirmDialog,
                    isGotoDetail = isGotoDetail,
                    coverUrl = coverUrl,
                    markTag = markTag,
                    diggCount = diggCount,
                    sDiggCount = sDiggCount,
                    subTitle = subTitle,
                    isComplete = isComplete,
                    duration = duration,
                    contentUrl = contentUrl,
                    packageName = packageName,
                    extPackageName = extPackageName,
                    fileSize = fileSize,
                    downloadUrl = downloadUrl,
                    description = description,
                    playCount = playCount,
                    price = price,
                    refPrice = refPrice,
                    vipPrice = vipPrice,
                    priceInfo = priceInfo,
                    mediaPriceInfo = mediaPriceInfo,
                    appId = appId,
                    pagePath = pagePath,
                    isVerified = isVerified,
                    originId = originId,
                    customTag = customTag,
                    albumMark = albumMark,
                    direction = direction,
                    roundedLogo = roundedLogo,
                    mediaId = mediaId,
                    audioId = audioId,
                    bgPic = bgPic,
                    sceneType = sceneType,
                    morningCallGifImg = morningCallGifImg,
                    sleepGifImg = sleepGifImg,
                    programId = programId,
                    albumId = albumId,
                    publishType = publishType,
                    logo = logo,
                    bgColor = bgColor,
                    name = name,
                    isHot = isHot,
                    promotionTitle = promotionTitle,
                    promotionSubTitle = promotionSubTitle,
                    initPlayLang = initPlayLang,
                    cardGifUrl = cardGifUrl,
                    cardImgUrl = cardImgUrl,
                    showDataSwitch = showDataSwitch,
                    videoUrl = videoUrl,
                    tags = tags,
                    star = star,
                    comment = comment,
                    shareId = shareId,

                    packageId = packageId,
                    packageIdent = packageIdent,
                    verticalDefaultUrl = verticalDefaultUrl,
                    horizontalDefaultUrl = horizontalDefaultUrl,
                    appIconDefaultUrl = appIconDefaultUrl,
                    title = title,
                    lang = lang,
                    packageScene = packageScence,
            )

            // Every code path reaches this return with a constructed bean, so callers never
            // receive null.
            return businessFieldDataBean
        }
    }

}
