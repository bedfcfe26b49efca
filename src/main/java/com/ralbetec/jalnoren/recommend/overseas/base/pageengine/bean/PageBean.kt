package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.PageResponse

/**
 * 用于描述页面数据
 * @property pageId String 页面唯一标识
 * @property areaCount Int 区域数量
 * @property abGroupNo String AB测编号ID
 * @property areaData List<AreaDataBean> 区域数据项
 */
data class PageBean(
    val pageId:String,
    val areaCount:Int,
    val abGroupNo:String,
    val areaData:List<AreaDataBean>
):IBean(){
    companion object{
        /**
         * 从PageResponse初始化PageBean
         * @param res PageResponse 服务器返回的数据bean
         * @return PageBean 管理页面级的数据bean
         */
        fun fromPageResponse(res: PageResponse):PageBean{
            // A null pageId or abGroupNo becomes "" and a null areaData becomes an empty list.
            // areaCount is copied as is and may differ from areaData.size.
            return PageBean(
                res.pageId?:"",
                res.areaCount,
                res.abGroupNo?:"",
                res.areaData?.map {
                    AreaDataBean.fromResponse(it)
                }?: listOf(),
            )
        }
    }
}
