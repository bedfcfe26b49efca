/*
 * Holds one comment built from business field data, with tags split on commas and star converted
 * with toInt; equality and hashing compare only the shown content, never commentId or shareId.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

data class CommentBean(
    val commentId: String,
    val videoUrl: String,
    val tags: List<String>,
    val star: Int,
    val comment: String,
    val shareId: String
) : IBean() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CommentBean::class.java) return false

        other as CommentBean
        // Two comments with the same content are equal even under different IDs, because commentId
        // and shareId are left out.
        if (videoUrl == other.videoUrl && tags == other.tags && star == other.star
            && comment == other.comment
        ) return true
        return false
    }

    // Same fields as equals, so equal comments hash alike
    override fun hashCode(): Int {
        var result = videoUrl.hashCode()
        result = result * 31 + tags.hashCode()
        result = result * 31 + star
        result = result * 31 + comment.hashCode()
        return result
    }

    companion object {

        fun fromFieldData(commentId: String, fieldData: BusinessFieldDataBean): CommentBean {
            // An empty tags string splits into one empty tag, not an empty list.
            return CommentBean(
                commentId = commentId,
                videoUrl = fieldData.videoUrl,
                tags = fieldData.tags.split(","),
                star = fieldData.star.toInt(),
                comment = fieldData.comment,
                shareId = fieldData.shareId
            )
        }
    }
}
