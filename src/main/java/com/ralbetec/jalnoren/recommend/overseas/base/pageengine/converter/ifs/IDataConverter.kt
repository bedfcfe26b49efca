/*
 * Defines the contract every page-area converter meets, plus a factory that chooses a converter
 * from an area's module code. A caller first gets a converter from create, which may return null,
 * then calls convertPage with the page id and the area data. convertList is an optional hook whose
 * default answers false. Because create returns SceneConverter and the other BaseAreaConverter
 * subclasses as IDataConverter, BaseAreaConverter must implement this interface, while those
 * subclasses supply the per-item mapping through convertItem. Two module codes depend on the audio
 * API check and get no converter when it fails.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.ifs

import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.AudioAlbumConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.AudioAlbumRecommendConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.BabyMiniProgramConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.BabyPackageGameRecommendConvert
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.CardGifConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.H5ImageConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.HeaderConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.HistoryMediaConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.HistoryProgramConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.ImmersePromoteConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.InteractionIrregularSquareImageConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.InteractionIrregularVerticalImageConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.MediaAlbumConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.MediaAlbumIrregularConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.MediaHotSetConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.MediaRoleSceneConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.PackageCommentConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.PromoteConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.RecommendConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.RecommendImmersiveConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.RecommendIrregularConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.Scene2Converter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.Scene3Converter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.SceneConverter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.SearchKeyWordConverter

/**
 * Only convertPage has no body, so it is the one member every implementation must supply.
 */
interface IDataConverter {

    /**
     * The result is typed Any?, so callers must check for null and cast to whatever the
     * implementation produces. Being suspend, it can only be called from a coroutine or another
     * suspend function.
     */
    suspend fun convertPage(pageId: String, area: AreaDataBean): Any?

    suspend fun convertList(dataList: List<*>): Boolean = false

    companion object {
        /**
         * Builds a new converter on every call, so this factory never shares one instance between
         * areas. Returns null for unknown module codes, which callers must handle. For example,
         * create("Unknown") gives null, and so does create("Audio_Album") when isApi28OrNewer() is
         * false.
         */
        fun create(moduleCode: String): IDataConverter? {
            // Keys are matched exactly and case-sensitively. "Audio_Album" here is a module code,
            // separate from the "Audio_Album" dataCode checked inside the scene converters. Class
            // names do not always follow the key: "Long_Image" maps to H5ImageConverter and
            // "PackageRecommend" to BabyPackageGameRecommendConvert.
            return when (moduleCode) {
                "Header" -> HeaderConverter()
                "Interaction_Irregular_VerticalImage" -> InteractionIrregularVerticalImageConverter()
                "Interaction_Irregular_SquareImage" -> InteractionIrregularSquareImageConverter()
                "Audio_Album" -> if (AudioPlayerHelper.isApi28OrNewer()) AudioAlbumConverter() else null
                "Scene2" -> Scene2Converter()
                "Scene3" -> Scene3Converter()
                "Recommend" -> RecommendConverter()
                "Immerse_Promote" -> ImmersePromoteConverter()
                "Media_HotSet" -> MediaHotSetConverter()
                "Recommend_Immersive" -> RecommendImmersiveConverter()
                "History_Program" -> HistoryProgramConverter()
                "Recommend_Irregular" -> RecommendIrregularConverter()
                "PackageComment" -> PackageCommentConverter()
                "Card_Gif" -> CardGifConverter()
                "History_Media" -> HistoryMediaConverter()
                "Scene" -> SceneConverter()
                "Media_RoleScene" -> MediaRoleSceneConverter()
                "Media_Album_Irregular" -> MediaAlbumIrregularConverter()
                "BabyMiniProgram" -> BabyMiniProgramConverter()
                "SearchKeyword" -> SearchKeyWordConverter()
                "Promote" -> PromoteConverter()
                "Audio_Album_Recommend" -> if (AudioPlayerHelper.isApi28OrNewer()) AudioAlbumRecommendConverter() else null
                "Media_Album" -> MediaAlbumConverter()
                "Long_Image" -> H5ImageConverter()
                "PackageRecommend" -> BabyPackageGameRecommendConvert()
                else -> null
            }
        }
    }
}
