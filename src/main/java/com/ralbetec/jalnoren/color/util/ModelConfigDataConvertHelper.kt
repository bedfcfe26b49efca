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
        val classifyConfigBean = ModelCompClassifyConfigBean()
        for (areaDataBean in pageServerBean.areaData) {
            val classifyBean = ModelCompClassifyBean()
            val style = areaDataBean.style ?: continue

            val styleFieldDataBean = style.fieldData ?: continue

            classifyBean.id = styleFieldDataBean.getCategoryID()
            classifyBean.name = areaDataBean.areaName
            classifyBean.normalIcon = styleFieldDataBean.getNormalIcon()
            classifyBean.selectIcon = styleFieldDataBean.getSelectIcon()
            classifyBean.focus = styleFieldDataBean.getFocus()

            val componentItems = buildComponentItems(areaDataBean)
            classifyBean.setItems(componentItems)

            classifyConfigBean.addModelCompClassifyBean(classifyBean)
        }
        return classifyConfigBean
    }

    /**
     * Entries without field data are skipped before the duplicate check, so they never claim a
     * title. Of entries sharing a title, the first kept one wins and later ones are logged and
     * dropped.
     */
    private fun buildComponentItems(areaDataBean: AreaDataBean<ModelConfigFieldDataBean, ModelConfigStyleFieldDataBean>): ArrayList<ModelCompItemBean> {
        val itemBeans = ArrayList<ModelCompItemBean>(areaDataBean.data.size)
        val idClassifySet = HashSet<String>()
        var itemBean: ModelCompItemBean
        for (dataBean in areaDataBean.data) {
            val fieldDataBean = dataBean.fieldData ?: continue
            itemBean = ModelCompItemBean()
            if (idClassifySet.contains(dataBean.title)) {
                KidsLogUtil.warn(KidsLogTag.ModelConfigLog, "重复组件ID: ${dataBean.title}")
                continue
            }
            idClassifySet.add(dataBean.title)
            itemBean.classify = dataBean.title
            itemBean.cover = fieldDataBean.getCover()
            itemBean.isPay = fieldDataBean.isPay
            itemBean.isAd = fieldDataBean.isAd
            itemBean.fileUrl = fieldDataBean.getFileUrl()
            itemBean.setMarkTag(dataBean.markTag)
            itemBeans.add(itemBean)
        }
        return itemBeans
    }

    fun convertDiyPageToStickers(pageServerBean: DiyPageDataResp): List<BaseDiyDataBean> {
        val resultList = ArrayList<BaseDiyDataBean>()

        for (areaDataBean in pageServerBean.areaData) {
            for (dataBean in areaDataBean.data) {
                val fieldDataBean = dataBean.fieldData ?: continue
                val stickerDataBean: BaseDiyDataBean = DiyStickerDataBean()
                stickerDataBean.setDataId(dataBean.title)
                stickerDataBean.setCover(fieldDataBean.getCover())
                stickerDataBean.setFileUrl(fieldDataBean.getFileUrl())
                stickerDataBean.setPay(fieldDataBean.isPay)
                stickerDataBean.setAd(fieldDataBean.isAd)
                // A null mark tag is stored here as an empty string, whereas buildComponentItems
                // hands the raw value to setMarkTag.
                stickerDataBean.setMarkTag(dataBean.markTag ?: "")
                resultList.add(stickerDataBean)
            }
        }

        // 按 paintId 去重
        val idSet = HashSet<String>()
        val distinctList = ArrayList<BaseDiyDataBean>()
        // Dedup runs across all areas after collection, so the first occurrence in area order is
        // kept.
        for (item in resultList) {
            // The cast cannot fail: every element was created as a DiyStickerDataBean above.
            val paintId = (item as DiyStickerDataBean).paintId
            if (idSet.add(paintId)) {
                distinctList.add(item)
            }
        }
        return distinctList
    }
}
