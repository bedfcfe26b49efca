/*
 * Builds and maintains the search-history section of a page's bean list, which is a header bean
 * followed by a NestBean holding one SearchHistoryBean per stored word. loadBeans creates the
 * section from SearchHistoryRecordHelper. refresh rebuilds it inside an existing list, or prepends
 * it when it is absent. setDeleteMode toggles delete mode on the header and child beans without
 * reloading. All three find the section by the area key "SearchHistory".
 */
package com.ralbetec.jalnoren.recommend.overseas.search.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchHistoryBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchHistoryHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.search.helper.SearchHistoryRecordHelper

/**
 * 描述：搜索历史的转换器
 *
 *
 *
 */
class SearchHistoryWordConverter{
    private fun buildHistoryBeans(
        config: AreaConfig,
        list: List<String>?,
        deleteModel:Boolean
    ): List<SearchHistoryBean>? {
        val words = list ?: return null
        // Null history yields null so callers can tell no data from empty data; positions are
        // 1-based, e.g. words [a, b] get 1 and 2.
        return words.mapIndexed { index, s ->
            SearchHistoryBean.createItem(config,s,index+1,deleteModel)
        }
    }

    /**
     * Returns false for every size, so the section is never dropped for length.
     */
    private fun isOverLimit(historySize:Int):Boolean{
        //现在历史记录始终展示
        return false
    }

    /**
     * 历史记录
     */
    suspend fun loadBeans(): List<BusinessBean> {
        return try {
            val dataList = mutableListOf<BusinessBean>()
            val key = "SearchHistory"
            val config = AreaConfig(key, key)
            val history = SearchHistoryRecordHelper.getInstance().getHistory()?.toList()
            // Null history gives an empty list with no header; an empty history still adds a
            // header and an empty NestBean.
            val historyBeans = buildHistoryBeans(config, history,false) ?: return emptyList()
            if (!isOverLimit(historyBeans.size)) {
                dataList.add(SearchHistoryHeaderBean.createHeader(config))
                dataList.add(NestBean(config, historyBeans))
            }
            dataList
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 刷新数据
     */
    suspend fun refresh(list: MutableList<BusinessBean>, deleteAction:Boolean = true): Boolean {
        val key = "SearchHistory"
        val needUpdateBeans  = list.filter {
            it.getAreaConfig().getKey() == key
        }
        if (needUpdateBeans.isEmpty()) {
            // When no section exists yet, freshly loaded beans are inserted at index 0 and false
            // is returned even though the list changed.
            list.addAll(0,loadBeans())
            return false
        }
        var headerBean:SearchHistoryHeaderBean? = null
        var nestHistoryBean:NestBean? = null
        // If several beans match, the last header and the last NestBean seen are the ones used.
        needUpdateBeans.forEach {
            if(it is SearchHistoryHeaderBean){
                headerBean = it
            }
            if(it is NestBean){
                nestHistoryBean = it
            }
        }
        val currentNestHistoryBean = nestHistoryBean ?: return false
        val areaConfig = currentNestHistoryBean.getAreaConfig() ?:return false

        // After a delete action the mode resets to false; otherwise the header's current mode is
        // kept, and it is false when there is no header.
        val deleteModel = if(deleteAction) false else headerBean?.isDeleteModel() ?: false
        return try {
            val history = SearchHistoryRecordHelper.getInstance().getHistory()?.toList()
            val historyBeans = buildHistoryBeans(areaConfig, history,deleteModel)

            // Null history removes the header and the nest bean, and this branch still reports
            // true.
            if (historyBeans == null || isOverLimit(historyBeans.size)) {
                //删除标题和历史记录
                headerBean?.let {
                    list.remove(it)
                }
                list.remove(currentNestHistoryBean)
                true
            } else {
                //更新历史记录
                val nestBeanIndex = list.indexOf(currentNestHistoryBean)
                val newBeans = NestBean(areaConfig, historyBeans)
                // The nest bean is replaced at the same index, so the section keeps its position
                // and its header.
                list[nestBeanIndex] = newBeans
                headerBean?.setDeleteModel(deleteModel)
                true
            }
        }catch (ex:Exception){
            // Exceptions are swallowed and reported as false.
            false
        }
    }

    /*
     *设置批量删除模式
     */
    suspend fun setDeleteMode(
        list: MutableList<BusinessBean>,
        deleteModel: Boolean
    ) {
        val key = "SearchHistory"
        val needUpdateBeans  = list.filter {
            it.getAreaConfig().getKey() == key
        }
        var headerBean:SearchHistoryHeaderBean? = null
        var nestHistoryBean:NestBean? = null
        needUpdateBeans.forEach {
            if(it is SearchHistoryHeaderBean){
                headerBean = it
            }
            if(it is NestBean){
                nestHistoryBean = it
            }
        }
        // Beans are updated in place without rereading history; if no matching beans exist,
        // nothing changes.
        headerBean?.setDeleteModel(deleteModel)
        nestHistoryBean?.getChildBeans()?.let {
            it.forEach { businessBean ->
                (businessBean as? SearchHistoryBean)?.updateDeleteModel(deleteModel)
            }
        }
    }
}
