/*
 * Returns a fixed project type string, the pinyin video constant declared in the companion of
 * ProjectType, an annotation kept only in source.
 */
package com.ralbetec.android.protocolagent.implementation.soundevaluation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class SoundEvaluationUploadUtils {

    companion object {
        fun getProjectType(): String {
            return ProjectType.PROJECT_TYPE_HANYU_PINYIN_VIDEO
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ProjectType {
        companion object {
            // 汉语拼音视频
            const val PROJECT_TYPE_HANYU_PINYIN_VIDEO = "pinyin-video"
        }
    }
}
