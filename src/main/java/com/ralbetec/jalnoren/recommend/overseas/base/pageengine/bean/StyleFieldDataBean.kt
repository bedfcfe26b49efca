/*
 * Holds the style-level display values for one page engine item in a single immutable data class
 * that extends IBean. Values come in through the companion factory. It copies each field of a
 * StyleFieldDataResponse and puts a fixed default wherever the response or the field is null, so
 * callers read non-null text and numbers without checking the response first. Most fields are
 * copied as they stand. The two margin flags become Booleans, and the price details go through
 * PriceInfoBean's own factory. Several yes/no values, such as isShowClose, hasConfirmDialog and
 * isComplete, stay raw strings for callers to interpret.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.StyleFieldDataResponse

/**
 * styleFieldData
 */
data class StyleFieldDataBean(
    /**
     * 媒体数
     */
    val mediaCount: String,

    /**
     * 语音数
     */
    val audioCount: String,

    /**
     * 发布时间
     */
    val publishDate: Long,

    /**
     * 应用KEY
     */
    val appKey: String,

    /**
     * 应用描述
     */
    val appDescription: String,

    /**
     * 资源类型
     */
    val sourceType: Int,

    /**
     * 用户数
     */
    val userCount: Int,

    /**
     * app类型
     */
    val appType: Int,

    /**
     * 专辑名称
     */
    val albumName: String,

    /**
     * 是否显示关闭按钮
     */
    val isShowClose: String,

    /**
     * 是否有二次弹框确认
     */
    val hasConfirmDialog: String,

    /**
     * 是否需要跳往详情页
     */
    val isGotoDetail: String,

    /**
     * 封面地址
     */
    val coverUrl: String,

    /**
     * 标注签
     */
    val markTag: String,

    /**
     * 点赞数
     */
    val diggCount: String,

    /**
     * 点赞数（s字段）
     */
    val sDiggCount: String,

    /**
     * 副标题
     */
    val subTitle: String,

    /**
     * 是否已经看完
     */
    val isComplete: String,

    /**
     * 时长
     */
    val duration: String,

    /**
     * 内容地址
     */
    val contentUrl: String,

    /**
     * 包名
     */
    val packageName: String,

    /**
     * 扩展包名
     */
    val extPackageName: String,

    /**
     * 文件大小
     */
    val fileSize: String,

    /**
     * 下载地址
     */
    val downloadUrl: String,

    /**
     * 内容描述
     */
    val description: String,

    /**
     * 播放数
     */
    val playCount: Int,

    /**
     * 价格
     */
    val price: Double,

    /**
     * 会员价
     */
    val vipPrice: Double,

    /**
     * 价格等信息
     */
    val priceInfo: PriceInfoBean?,

    /**
     * 应用id
     */
    val appId: String,

    /**
     * 页面路径
     */
    val pagePath: String,

    /**
     * 是否认证
     */
    val isVerified: String,

    /**
     * 原始id
     */
    val originId: String,

    /**
     * 描述
     */
    val desc: String,

    /**
     * 标签
     */
    val tag: String,

    /**
     * 类型
     */
    val type: String,

    /**
     * 是否显示标题
     */
    val isShowItemTitle: Boolean,

    /**
     * 外框宽
     */
    val outlineWidth: String?,

    /**
     * 外框高
     */
    val outlineHeight: String?,

    /**
     * 去掉底部边距
     */
    val noBottomMargin: Boolean,

    /**
     * 去掉顶部边距
     */
    val noTopMargin: Boolean,

    /**
     * 遮罩透明度
     */
    val maskOpacity: Float,

    /**
     * 色值
     */
    val colorValue: String?,

    /**
     * 背景色值
     */
    val bgColor: String,

    /**
     * 背景图片
     */
    val bgImg: String,

    /**
     * 左边按钮图片
     */
    val leftBtnImg: String,

    /**
     * 右边按钮图片
     */
    val rightBtnImg: String,

    ) : IBean() {
    /**
     * Holds the factory that turns network data into this bean. Building the bean directly through
     * the constructor skips the null-to-default handling applied there, so callers must then
     * supply every value themselves.
     */
    companion object {
        /**
         * Accepts a null response, in which case every field takes its default: empty strings,
         * zeros and false flags, with priceInfo set to whatever PriceInfoBean.fromResponse returns
         * for null. For example, a response whose noTopMargin is null yields noTopMargin = false,
         * while a non-null noTopMargin becomes the result of calling isOne() on it. The same rule
         * applies to noBottomMargin, and isShowItemTitle falls back to false without conversion.
         */
        fun fromResponse(styleFieldDataResponse: StyleFieldDataResponse?): StyleFieldDataBean {
            // Defaults differ by field. Text gets an empty string, but outlineWidth and
            // outlineHeight get "0", so code parsing them as numbers reads zero rather than a
            // blank. publishDate, sourceType, userCount, appType and playCount fall back to 0,
            // prices to 0.0 and maskOpacity to 0f. Although colorValue, outlineWidth and
            // outlineHeight are declared nullable, this factory always fills them with a non-null
            // string. Code that must tell a missing value from a real one therefore has to compare
            // against these defaults rather than test for null, and a real value equal to a
            // default can't be told apart.
            return StyleFieldDataBean(
                mediaCount = styleFieldDataResponse?.mediaCount ?: "",
                audioCount = styleFieldDataResponse?.audioCount ?: "",
                publishDate = styleFieldDataResponse?.publishDate ?: 0,
                appKey = styleFieldDataResponse?.appKey ?: "",
                appDescription = styleFieldDataResponse?.appDescription ?: "",
                sourceType = styleFieldDataResponse?.sourceType ?: 0,
                userCount = styleFieldDataResponse?.userCount ?: 0,
                appType = styleFieldDataResponse?.appType ?: 0,
                albumName = styleFieldDataResponse?.albumName ?: "",
                isShowClose = styleFieldDataResponse?.isShowClose ?: "",
                hasConfirmDialog = styleFieldDataResponse?.hasConfirmDialog ?: "",
                isGotoDetail = styleFieldDataResponse?.isGotoDetail ?: "",
                coverUrl = styleFieldDataResponse?.coverUrl ?: "",
                markTag = styleFieldDataResponse?.markTag ?: "",
                diggCount = styleFieldDataResponse?.diggCount ?: "",
                sDiggCount = styleFieldDataResponse?.sDiggCount ?: "",
                subTitle = styleFieldDataResponse?.subTitle ?: "",
                isComplete = styleFieldDataResponse?.isComplete ?: "",
                duration = styleFieldDataResponse?.duration ?: "",
                contentUrl = styleFieldDataResponse?.contentUrl ?: "",
                packageName = styleFieldDataResponse?.packageName ?: "",
                extPackageName = styleFieldDataResponse?.extPackageName ?: "",
                fileSize = styleFieldDataResponse?.fileSize ?: "",
                downloadUrl = styleFieldDataResponse?.downloadUrl ?: "",
                description = styleFieldDataResponse?.description ?: "",
                playCount = styleFieldDataResponse?.playCount ?: 0,
                price = styleFieldDataResponse?.price ?: 0.0,
                vipPrice = styleFieldDataResponse?.vipPrice ?: 0.0,
                priceInfo = PriceInfoBean.fromResponse(styleFieldDataResponse?.priceInfo),
                appId = styleFieldDataResponse?.appId ?: "",
                pagePath = styleFieldDataResponse?.pagePath ?: "",
                isVerified = styleFieldDataResponse?.isVerified ?: "",
                originId = styleFieldDataResponse?.originId ?: "",
                desc = styleFieldDataResponse?.desc ?: "",
                tag= styleFieldDataResponse?.tag ?: "",
                type= styleFieldDataResponse?.type ?: "",
                isShowItemTitle = styleFieldDataResponse?.isShowItemTitle ?: false,
                outlineWidth= styleFieldDataResponse?.outlineWidth ?: "0",
                outlineHeight = styleFieldDataResponse?.outlineHeight ?: "0",
                noBottomMargin = styleFieldDataResponse?.noBottomMargin?.isOne() ?: false,
                noTopMargin = styleFieldDataResponse?.noTopMargin?.isOne() ?: false,
                maskOpacity = styleFieldDataResponse?.maskOpacity ?: 0f,
                colorValue = styleFieldDataResponse?.colorValue ?: "",
                bgColor = styleFieldDataResponse?.bgColor ?: "",
                bgImg = styleFieldDataResponse?.bgImg ?: "",
                leftBtnImg = styleFieldDataResponse?.leftBtnImg ?: "",
                rightBtnImg = styleFieldDataResponse?.rightBtnImg ?: "",
            )
        }
    }
}
