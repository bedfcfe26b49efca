/*
 * Forwards search queries to a single lazily created SearchModel and converts each model response
 * into a page-engine bean through transformCatching. The caller gets back whatever
 * transformCatching yields. Each mapping lambda wraps its converted bean in Result.success. No
 * call order is needed, because the model is created on first use.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.framework.exts.transformCatching
import com.ralbetec.jalnoren.recommend.overseas.base.network.model.SearchModel
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchMediaBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchPackageGameBean

class SearchRepo {

    /**
     * The model is built on the first access through any method and reused afterwards; lazy's
     * default mode synchronizes that first creation across threads.
     */
    private val modelLazy = lazy {
        createModel()
    }

    private val model: SearchModel
        get() = modelLazy.value

    private fun createModel(): SearchModel {
        return SearchModel()
    }

    /**
     * 获取智能推荐
     */
    suspend fun getRecommendPageData() = model.getRecommendPageData(0, 10).transformCatching {
        // The recommend query is fixed to page index 0 with 10 items.
        Result.success(PageBean.fromPageResponse(it))
    }

    /**
     * 获取媒资结果页-专辑匹配 列表
     */
    suspend fun getResultPageMediaAlbumData(
        name: String,
        pageIndex: Int,
        pageSize: Int = 20
    ) = model.getResultPageMediaAlbumData(name, pageIndex, pageSize).transformCatching {
        Result.success(SearchMediaBean.fromSearchMediaResponse(it))
    }

    /**
     * Unlike the album variant, the caller must pass both pageSize and topicPageSize, since
     * neither has a default.
     */
    suspend fun getResultPageMediaData(
        name: String,
        pageIndex: Int,
        pageSize: Int,
        topicPageSize: Int
    ) = model.getResultPageMediaData(name, pageIndex, pageSize, topicPageSize).transformCatching {
        Result.success(SearchMediaBean.fromSearchMediaResponse(it))
    }

    /**
     * 获取包结果页-所有查询结果数据
     */
    suspend fun getResultPagePackageGameData(
        name: String,
        pageIndex: Int,
        pageSize: Int
    ) = model.getResultPagePackageGameData(name, pageIndex, pageSize).transformCatching {
        Result.success(SearchPackageGameBean.fromSearchPackageGameResponse(it))
    }

    /**
     * 包结果页-释义匹配
     */
    suspend fun searchPackageMeaningWord(name: String) = model.searchPackageMeaningWord(name).transformCatching {
        // The meaning match reuses the package-game conversion, so it yields the same bean type as
        // getResultPagePackageGameData.
        Result.success(SearchPackageGameBean.fromSearchPackageGameResponse(it))
    }
}
