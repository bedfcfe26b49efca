/*
 * Holds one community artwork entry with its image, author, like and timing details, all as
 * mutable properties with empty-string, zero or false defaults. uniqueId exposes only creationId
 * as the item's identity. equals and hashCode instead treat two items as equal only when they have
 * the same exact class and every property declared here matches. So a changed like state makes an
 * item unequal to its earlier copy even though its uniqueId stays the same. toString prints every
 * property, which helps in logs.
 */
package com.ralbetec.jalnoren.color.data.item

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum

/**
 * Keep tells code shrinking to retain this class and its members unchanged.
 */
@Keep
class ColorCommunityItem : MainCommunityItem() {

    /**
     * Defaults to 0 and takes part in equals and hashCode like every other property here.
     */
    override var itemType = 0

    // 画作id
    var creationId = ""

    // 分类id
    var categoryId = 0

    // 主题id
    var themeId = ""

    // 图片url
    var themeUrl = ""

    // 原始图片
    var sourceThemeUrl = ""

    // 用户昵称
    var userNickname = ""

    // 用户头像
    var userAvatar = AvatarDataEnum.A_1001

    // 图片宽度
    var imageWidth = 0

    // 图片高度
    var imageHeight = 0

    // 是否被点赞
    var isLike: Boolean = false

    // 点赞数量
    var likeCount: Long = 0

    // 成绩
    var score = "0"

    // 创建时间
    var createTime: Long = 0

    // diy类型
    var diyType: Int = 0

    // 设备id
    var deviceId = ""

    // 挂件id
    var avatarWidgetId = ""

    // 是否是app作品：false-否，true-是
    var isAppRight = false

    // 用户关联宝宝id
    var accountID = ""

    /**
     * Two items with the same creationId but different likeCount share this id yet are not equal.
     */
    override val uniqueId: String
        get() = creationId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes exactly, so a subclass instance is never equal to a plain
        // ColorCommunityItem, and a null other returns false here.
        if (other?.javaClass != javaClass) return false

        // After the class check this cast cannot fail, and it lets the following lines read
        // other's properties.
        other as ColorCommunityItem

        // Superclass equality is not consulted; every property declared in this class is compared,
        // with numbers and flags checked before the strings.
        if (itemType != other.itemType) return false
        if (categoryId != other.categoryId) return false
        if (imageWidth != other.imageWidth) return false
        if (imageHeight != other.imageHeight) return false
        if (isLike != other.isLike) return false
        if (likeCount != other.likeCount) return false
        if (createTime != other.createTime) return false
        if (diyType != other.diyType) return false
        if (isAppRight != other.isAppRight) return false
        if (creationId != other.creationId) return false
        if (themeId != other.themeId) return false
        if (themeUrl != other.themeUrl) return false
        if (sourceThemeUrl != other.sourceThemeUrl) return false
        if (userNickname != other.userNickname) return false
        if (userAvatar != other.userAvatar) return false
        if (score != other.score) return false
        if (deviceId != other.deviceId) return false
        if (avatarWidgetId != other.avatarWidgetId) return false
        if (accountID != other.accountID) return false

        return true
    }

    /**
     * Combines the same properties that equals compares, so equal items always hash alike. Since
     * all are var, changing one while the item sits in a HashSet or as a HashMap key leaves it
     * stored under its old hash.
     */
    override fun hashCode(): Int {
        var result = itemType
        // Each step multiplies by 31 and adds the next hash, with Int overflow wrapping silently;
        // for example itemType 0 and categoryId 2 give 31 * 0 + 2 = 2 after this line.
        result = 31 * result + categoryId
        result = 31 * result + imageWidth
        result = 31 * result + imageHeight
        // Boolean, Long and String properties contribute their own hashCode, while Int properties
        // are added directly.
        result = 31 * result + isLike.hashCode()
        result = 31 * result + likeCount.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + diyType
        result = 31 * result + isAppRight.hashCode()
        result = 31 * result + creationId.hashCode()
        result = 31 * result + themeId.hashCode()
        result = 31 * result + themeUrl.hashCode()
        result = 31 * result + sourceThemeUrl.hashCode()
        result = 31 * result + userNickname.hashCode()
        result = 31 * result + userAvatar.hashCode()
        result = 31 * result + score.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + avatarWidgetId.hashCode()
        result = 31 * result + accountID.hashCode()
        return result
    }

    override fun toString(): String {
        return "ColorCommunityItem(itemType=$itemType, " +
                "creationId='$creationId', " +
                "categoryId=$categoryId, " +
                "themeId='$themeId', " +
                "themeUrl='$themeUrl', " +
                "sourceThemeUrl='$sourceThemeUrl', " +
                "userNickname='$userNickname', " +
                "userAvatar=$userAvatar, " +
                "imageWidth=$imageWidth, " +
                "imageHeight=$imageHeight, " +
                "isLike=$isLike, " +
                "likeCount=$likeCount, " +
                "score='$score', " +
                "createTime=$createTime, " +
                "diyType=$diyType, " +
                "deviceId='$deviceId', " +
                "avatarWidgetId='$avatarWidgetId', " +
                "isAppRight=$isAppRight, " +
                "accountID='$accountID')"
    }
}
