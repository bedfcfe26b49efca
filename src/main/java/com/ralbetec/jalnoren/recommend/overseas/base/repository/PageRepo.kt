/*
 * Fetches page, area, collection, column-list and recommendation data from one PageModel and turns
 * each successful response into page-engine beans. Each suspend method calls one PageModel method
 * and passes its Result through transformCatching, which wraps the mapped bean in Result.success.
 * The PageModel is shared by all calls and created on first use.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.framework.exts.transformCatching
import com.ralbetec.jalnoren.recommend.overseas.base.network.model.PageModel
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnInfoListBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class PageRepo {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * PageModel.
     */
    private val modelLazy = lazy {
        createPageModel()
    }

    private fun getPageModel(): PageModel{
        return modelLazy.value
    }

    private fun createPageModel(): PageModel{
        return PageModel()
    }

    suspend fun getAlgorithmRecommendData(areaConfig:AreaConfig):Result<List<PackageGameBean>>{
        // Positions start at 1, not 0: the first response gets position 1 and the third gets 3.
        return getPageModel().getAlgorithmRecommendData().transformCatching { list ->
            val mappedList = list.mapIndexed { index, response ->
                PackageGameBean.fromAlgorithmResponse(areaConfig, response, index + 1)
            }
            Result.success(mappedList)
        }
    }

    /**获取区域数据*/
    suspend fun getAreaData(pageId:String, areaId:String, pageIndex:Int, pageSize: Int = 20):Result<ColumnBean>{
        // If pageSize is omitted, 20 items are requested per page.
        return getPageModel().getAreaData(pageId, areaId, pageIndex, pageSize).transformCatching {
            Result.success(ColumnBean.fromResponse(it))
        }
    }

    /**获取合集数据*/
    suspend fun getCollectData(collectId:String, pageIndex:Int, pageSize: Int = 20):Result<ColumnBean>{
        return getPageModel().getCollectData(collectId, pageIndex, pageSize).transformCatching {
            Result.success(ColumnBean.fromResponse(it))
        }
    }

    /**获取栏目信息列表*/
    suspend fun getColumnInfoList():Result<ColumnInfoListBean>{
        return getPageModel().getColumnInfoList().transformCatching {
            Result.success(ColumnInfoListBean.fromResponse(it))
        }
    }

    /**获取页面数据*/
    suspend fun getPageData(pageId: String, pageIndex:Int, pageSize: Int = 20):Result<PageBean>{
        return getPageModel().getPageData(pageId, pageIndex, pageSize).transformCatching {
            Result.success(PageBean.fromPageResponse(it))
        }
    }

    /**获取推荐页数据*/
    suspend fun getRecommendPageData(pageName: String, pageIndex:Int):Result<PageBean>{
        // Only two page names map to a named type; every other name, including 首页-好学页, takes the
        // else branch.
        val type = when(pageName) {
            "首页-好看页" -> "media"
            "推荐页-推荐tab栏" -> "index"
            else -> ""
        }
        // Page size depends on the name separately from the type: 首页-好学页 gets the else type but
        // still a page size of 10, while 推荐页-推荐tab栏 gets 20.
        val pageSize = if (pageName == "首页-好看页" || pageName == "首页-好学页"){
            10
        }else{
            20
        }
        return getPageModel().getRecommendPageData(type, pageIndex, pageSize).transformCatching {
            Result.success(PageBean.fromPageResponse(it))
        }
    }
}
