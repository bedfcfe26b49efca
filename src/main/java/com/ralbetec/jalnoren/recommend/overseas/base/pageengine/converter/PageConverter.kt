/*
 * Turns a parsed page into one list of business beans: convert walks the page's areas in order,
 * picks a converter for each from its module code, appends that area's beans and then applies the
 * source page name to the whole list. Tab and column data skip empty input and go to their own
 * converters, while refresh reruns a module's converter over beans already built and reports its
 * Boolean result. convert and refresh do their work on Dispatchers.IO; the tab and column helpers
 * run in the caller's context.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaTabDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.applySourcePageName
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter.ifs.IDataConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 页面数据转换入口类
 * 职责：将解析后的页面数据，转换为 BusinessBean
 */
class PageConverter {

    companion object {

        /**
         * 转换页面数据
         * @param pageData 页面数据 Bean
         * @param sourcePageName 来源页面
         */
        suspend fun convert(pageData: PageBean, sourcePageName: String): List<BusinessBean> {
            return withContext(Dispatchers.IO) {
                // 1. 校验
                if (pageData.areaData.isEmpty()) emptyList<BusinessBean>()

                // 2. 数据转换
                val businessList = mutableListOf<BusinessBean>()
                // 标记当前页面认定是否只有种草评价模块，有一个不是则标记为false
                var isPackageComment = true
                // Areas whose module code has no converter, or whose convertPage result is not a
                // List, are skipped and leave the package-comment flag untouched; for example a
                // page with one PackageComment area and one unknown area keeps the flag true.
                pageData.areaData.forEach { areaDataBean ->
                    val converter = IDataConverter.create(areaDataBean.moduleCode) ?: return@forEach
                    // The cast checks only that the result is a List; element types are not
                    // verified at runtime.
                    @Suppress("UNCHECKED_CAST")
                    val list = converter.convertPage(pageData.pageId, areaDataBean) as? List<BusinessBean> ?: return@forEach
                    businessList.addAll(list)
                    if (areaDataBean.moduleCode != "PackageComment") {
                        isPackageComment = false
                    }
                }

                // 3. 业务数据填充（如来源页面）
                businessList.applySourcePageName(sourcePageName)

                // 4. 返回结果
                if (isPackageComment) businessList.toList() else businessList
            }
        }

        /**
         * Same as convert with an empty source page name.
         */
        suspend fun convertPage(pageData: PageBean) = convert(pageData, "")

        /**
         * 转换单个 Tab 区域的数据（AreaTab 方式）
         * @param moduleCode 模块编码
         * @param areaTabDataBean Tab 区域数据
         */
        suspend fun convertAreaTabs(moduleCode: String, areaTabDataBean: AreaTabDataBean): List<BusinessBean> {
            if (areaTabDataBean.data.isEmpty()) return emptyList()
            return AreaTabConverter().convert(moduleCode, areaTabDataBean)
        }

        /**
         * 转换单个 Column 区域的数据（Column 方式）
         */
        suspend fun convertColumns(moduleCode: String, areaName: String, pageId: String, areaId: String, columnData: ColumnBean): List<BusinessBean> {
            if (columnData.data.isEmpty()) return emptyList()
            return ColumnConverter().convert(moduleCode, areaName, pageId, areaId, columnData)
        }

        /**
         * 刷新已转换的业务数据
         */
        suspend fun refresh(dataList: List<BusinessBean>, moduleCode: String): Boolean {
            // A module code with no converter returns false before switching dispatchers.
            val converter = IDataConverter.create(moduleCode) ?: return false
            return withContext(Dispatchers.IO) {
                converter.convertList(dataList)
            }
        }
    }
}
