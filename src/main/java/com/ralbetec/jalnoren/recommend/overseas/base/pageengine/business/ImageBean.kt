/*
 * Builds a header row from an area's style title and icon, always rendered with SubjectHeaderProxy
 * and doing nothing on tap. create takes the header title and icon from dataBean.style with an
 * empty mark tag, and the diff methods treat the icon as the row's identity.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SubjectHeaderProxy

class ImageBean(
    areaConfig: AreaConfig,
    businessName: String,
    businessCover: String,
    position: Int,
    markTagConfig: Int,
) : BusinessBean(areaConfig, businessName, businessCover, position, markTagConfig) {
    companion object {
        fun create(
            areaConfig: AreaConfig,
            dataBean: AreaDataBean,
            position: Int
        ): ImageBean {
            return ImageBean(
                areaConfig,
                dataBean.style.headerTitle,
                dataBean.style.headerIco,
                position,
                MarkTagConfig.getMarkTagCode("")
            )
        }
    }

    override fun getVhProxyClazz(): Class<*> = SubjectHeaderProxy::class.java

    /**
     * Left empty, so binding or tapping this row triggers nothing here.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {

    }

    /**
     * 判断item （条目类型）是否相同
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other !is ImageBean) {
            false
        } else {
            // Identity is the cover alone: two headers with the same icon but different titles
            // count as the same item, and areContentsTheSame then reports the title change.
            cover == other.cover
        }
    }

    /**
     * 判断contents（数据内容）是否相同
     */
    override fun areContentsTheSame(other: Any): Boolean {
        if (other is ImageBean) {
            return title == other.title
                    && cover == other.cover
        }
        return false
    }
}
