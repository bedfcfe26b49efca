/*
 * Turns server page responses into app beans: model config areas become classify beans holding
 * their component items, and DIY page areas become one flat sticker list with duplicates removed.
 * Entries with no fieldData, and areas with no style or style field data, are dropped rather than
 * filled with defaults.
 */
package com.ralbetec.jalnoren.color.util

import com.jalnoren.color.app.inithelper.config.ModelCompClassifyBean
import com.jalnoren.color.app.inithelper.config.ModelCompClassifyConfigBean
import com.jalnoren.color.app.inithelper.config.ModelCompItemBean
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.android.engine.bean.AreaDataBean
import com.ralbetec.jalnoren.color.api.resp.DiyPageDataResp
import com.ralbetec.jalnoren.color.api.resp.ModelConfigPageDataResp
import com.ralbetec.jalnoren.color.data.bean.ModelConfigFieldDataBean
import com.ralbetec.jalnoren.color.data.bean.ModelConfigStyleFieldDataBean
import com.ralbetec.jalnoren.color.data.bean.diy.BaseDiyDataBean
import com.ralbetec.jalnoren.color.data.bean.diy.DiyStickerDataBean

object ModelConfigDataConvertHelper {
    @JvmStatic
    fun convertToClassifyConfig(pageServerBean: ModelConfigPageDataResp): ModelCompClassifyConfigBean? {
        // The config is returned even when every area is skipped, so callers never get null from
        // here.
        val classifyConfigBean = ModelCompClassifyConfigBean()
        for (areaDataBean in pageServerBean.areaData) {
            val classifyBean = ModelCompClassifyBean()
            // An area lacking a style or its fieldData adds no classify bean, and the classifyBean
            // made above is thrown away.
            val style = areaDataBean.style ?: continue

            val styleFieldDataBean = style.fieldData ?: continue

            classifyBean.id = styleFieldDataBean.categoryID
            classifyBean.name = areaDataBean.areaName
            classifyBean.normalIcon = styleFieldDataBean.normalIcon
            classifyBean.selectIcon = styleFieldDataBean.selectIcon
            classifyBean.focus = styleFieldDataBean.focus

            val componentItems = buildComponentItems(areaDataBean)
            classifyBean.setItems(componentItems)

            classifyConfigBean.addModelCompClassifyBean(classifyBean)
        }
        return classifyConfigBean
    }

    /**
     * Builds one area's items in data order, keyed by title: the first entry with a given title
     * wins, and later ones are logged as duplicates and skipped, so titles a, b, a give items a
     * and b.
     */
    private fun buildComponentItems(areaDataBean: AreaDataBean<ModelConfigFieldDataBean, ModelConfigStyleFieldDataBean>): ArrayList<ModelCompItemBean> {
        val itemBeans = ArrayList<ModelCompItemBean>(areaDataBean.data.size)
        val idClassifySet = HashSet<String>()
        var itemBean: ModelCompItemBean
        for (dataBean in areaDataBean.data) {
            // The duplicate check runs only after fieldData is found, so an entry with null
            // fieldData does not reserve its title.
            val fieldDataBean = dataBean.fieldData ?: continue
            itemBean = ModelCompItemBean()
            if (idClassifySet.contains(dataBean.title)) {
                KidsLogUtil.warn(KidsLogTag.ModelConfigLog, "重复组件ID: ${dataBean.title}")
                continue
            }
            idClassifySet.add(dataBean.title)
            itemBean.classify = dataBean.title
            itemBean.cover = fieldDataBean.cover
            itemBean.isPay = fieldDataBean.isPay
            itemBean.isAd = fieldDataBean.isAd
            itemBean.fileUrl = fieldDataBean.fileUrl
            itemBean.setMarkTag(dataBean.markTag)
            itemBeans.add(itemBean)
        }
        return itemBeans
    }

    /**
     * Flattens every area's entries into stickers, taking dataId from the entry title and turning
     * a null markTag into an empty string, then keeps the first sticker for each paintId in the
     * original order.
     */
    fun convertDiyPageToStickers(pageServerBean: DiyPageDataResp): List<DiyStickerDataBean> {
        val resultList = ArrayList<BaseDiyDataBean>()

        for (areaDataBean in pageServerBean.areaData) {
            for (dataBean in areaDataBean.data) {
                val fieldDataBean = dataBean.fieldData ?: continue
                val stickerDataBean: BaseDiyDataBean = DiyStickerDataBean()
                stickerDataBean.dataId = dataBean.title
                stickerDataBean.cover = fieldDataBean.cover
                stickerDataBean.fileUrl = fieldDataBean.fileUrl
                stickerDataBean.isPay = fieldDataBean.isPay
                stickerDataBean.isAd = fieldDataBean.isAd
                stickerDataBean.markTag = dataBean.markTag ?: ""
                resultList.add(stickerDataBean)
            }
        }

        // 按 paintId 去重
        val idSet = HashSet<String>()
        val distinctList = ArrayList<DiyStickerDataBean>()
        for (item in resultList) {
            // The cast cannot fail because every element was created as a DiyStickerDataBean; add
            // returns false for a repeated paintId, so ids A, B, A keep only the first two.
            val paintId = (item as DiyStickerDataBean).paintId
            if (idSet.add(paintId)) {
                distinctList.add(item)
            }
        }
        return distinctList
    }
}
