/*
 * Holds the details of one playable stream for a video and compares it by value. Equality, hash
 * and text form all use the same seven constructor properties, so two instances with matching
 * fields are equal and hash alike in sets or as map keys.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.policy

class PolicyPlayInfo(
    val videoID: Int,
    val videoUrl: String,
    val fileType: Int,
    private val fileLength: Long,
    val videoDefinition: String,
    val lang: String,
    val cloudId: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PolicyPlayInfo) return false

        if (videoID != other.videoID) return false
        if (videoUrl != other.videoUrl) return false
        if (fileType != other.fileType) return false
        if (fileLength != other.fileLength) return false
        if (videoDefinition != other.videoDefinition) return false
        if (lang != other.lang) return false
        if (cloudId != other.cloudId) return false

        return true
    }

    /**
     * Folds the fields in declaration order with the multiplier 31. The private fileLength is
     * included, so two infos that differ only in length hash differently, which matches equals.
     */
    override fun hashCode(): Int {
        var result = videoID.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + fileLength.hashCode()
        result = 31 * result + videoDefinition.hashCode()
        result = 31 * result + lang.hashCode()
        result = 31 * result + cloudId.hashCode()
        return result
    }

    override fun toString(): String {
        return "PolicyPlayInfo(videoID=$videoID, videoUrl=$videoUrl, fileType=$fileType, fileLength=$fileLength, videoDefinition=$videoDefinition, lang=$lang, cloudId=$cloudId)"
    }
}
