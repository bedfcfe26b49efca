/*
 * Turns a possibly null StyleResponse into a StyleBean that holds a block's header settings, roll
 * type, layout, counts and field data, with each missing number replaced by 0 and each missing
 * string by an empty string.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.StyleResponse

data class StyleBean(
    val areaStyleId: Int,
    val headerShow: Int,
    val headerTitle: String,
    val headerIco: String,
    val headerMore: Int,
    val headerMoreTag: String,
    val headerMoreId: String,
    val rollType: Int,
    val layout: String,
    val readCount: Int,
    val showCount: Int,
    val fieldData: StyleFieldDataBean
) : IBean() {
  companion object {
    /**
     * A null res still yields a complete bean, and fieldData is then built by passing null to
     * StyleFieldDataBean.fromResponse.
     */
    fun fromResponse(res: StyleResponse?): StyleBean {
      return StyleBean(
          areaStyleId = res?.areaStyleId ?: 0,
          headerShow = res?.headerShow ?: 0,
          headerTitle = res?.headerTitle ?: "",
          headerIco = res?.headerIco ?: "",
          headerMore = res?.headerMore ?: 0,
          headerMoreTag = res?.headerMoreTag ?: "",
          headerMoreId = res?.headerMoreId ?: "",
          rollType = res?.rollType ?: 0,
          layout = res?.layout ?: "",
          readCount = res?.readCount ?: 0,
          // Without field data the read count stands in for the show count
          showCount = res?.fieldData?.showCount ?: res?.readCount ?: 0,
          fieldData = StyleFieldDataBean.fromResponse(res?.fieldData)
      )
    }
  }
}
