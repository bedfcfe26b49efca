/*
 * Carries one published community painting: author, timing, like count and cover details. @Keep
 * stops code shrinking from renaming or removing its members.
 */
package com.ralbetec.jalnoren.color.data.bean

import androidx.annotation.Keep

@Keep
class CommunityPublishPaintBean {
    var id: String = ""
        private set
    var accountID: String? = null
        private set
    var deviceID: String? = null
        private set
    var nickName: String = ""
        private set
    var headerID: Int = 0
        private set
    var pendantID: String = ""
        private set
    var remainTime: Long = 0
        private set
    /**
     * createTime alone has a public setter. Every other property can be set only inside the class,
     * so outside code reads them without changing them.
     */
    var createTime: Long = 0
    var likeNum: Long = 0
        private set
    var coverUrl: String = ""
        private set
    var sourceCoverUrl: String = ""
        private set
    var paintID: Int = 0
        private set
    var score: String = ""
        private set
    var diyType: Int = 0
        private set
    var categoryID: Int = 0
        private set
    var isAppRight: Int = 0
        private set
    var coverWidth: Int = 0
        private set
    var coverHeight : Int = 0
        private set
}
