/*
 * A toggle row in an area's list that shows or hides a held list of extra items inside the page's
 * shared data list. toggleMoreItems replaces the row at the given position with a clone whose
 * isShowMore is flipped. It then either inserts dataList at that position or removes those items.
 * The bean itself is never changed, and its setter is private, so each toggle creates a new row.
 * That row matches the old one by area id but differs in content.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AreaScanMoreProxy

class AreaScanMoreBean(
    areaConfig: AreaConfig,
    //标题名称
    title: String,
    //标题图
    cover: String,
    //展示查看更多  1：展示  0：不展示
    isShowMore: Boolean,
    dataList: MutableList<Any>
) : BusinessBean(areaConfig, title, cover) {

    companion object {
        /**
         * 创建区域查看更多Bean
         */
        fun create(
            areaConfig: AreaConfig,
            area: AreaDataBean,
            dataList: MutableList<Any>
        ): AreaScanMoreBean {
            // isShowMore always starts as true, so the first toggle expands the list.
            return AreaScanMoreBean(
                areaConfig = areaConfig,
                title = area.style.headerTitle,
                cover = area.style.headerIco,
                isShowMore = true,
                dataList = dataList
            )
        }
    }

    //是否展示更多
    var isShowMore = isShowMore
        private set

    //要展示的更多数据集合
    private val dataList = dataList

    fun getDataList(): MutableList<Any> = dataList

    override fun bindView(context: Context, view: View?, pageName: String?) {
        //不需要 点击事件
    }

    override fun getVhProxyClazz(): Class<*> = AreaScanMoreProxy::class.java

    /**
     * position must be this row's current index in viewModelDataList. Example: for [A, S, B] with
     * S at 1 and dataList [x, y], expanding gives [A, x, y, S', B]. The row moves to index 1 +
     * dataList.size, and that new index must be passed when collapsing.
     */
    fun toggleMoreItems(viewModelDataList: MutableList<Any>, position: Int) {
        try {
            if (isShowMore) {
                viewModelDataList.removeAt(position)
                val scanMoreBean = this.clone() as AreaScanMoreBean
                scanMoreBean.isShowMore = false
                viewModelDataList.add(position, scanMoreBean)
                viewModelDataList.addAll(position, dataList)
            } else {
                viewModelDataList.removeAt(position)
                val scanMoreBean = this.clone() as AreaScanMoreBean
                scanMoreBean.isShowMore = true
                viewModelDataList.add(position, scanMoreBean)
                // removeAll drops every element equal to one in dataList, wherever it sits in the
                // list.
                viewModelDataList.removeAll(dataList)
            }
        } catch (e: Throwable) {
            //忽略异常
        }
    }

    override fun areItemsTheSame(other: Any): Boolean {
        // Any two scan-more beans of the same area count as the same item, so the flipped clone is
        // matched to the row it replaced.
        return other is AreaScanMoreBean && areaConfig.areaId == other.areaConfig.areaId
    }

    override fun areContentsTheSame(other: Any): Boolean =
        (other as? AreaScanMoreBean)?.let {
            title == other.title
                    && cover == other.cover
                    && isShowMore == other.isShowMore
        } ?: false

}
