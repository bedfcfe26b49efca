/*
 * Loads a paint layer at a base size and then passes the bucket paint records, with the resource
 * helper's classify level, to its paint stack.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.stack.ComponentPaintStack
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord

/**
 * 组件Model涂色图层，用于渲染涂色记录
 */
class ModelPaintLayer protected constructor(
) : BaseLayer<ComponentResBean>(null) {

    /**
     * Must be assigned before paintColor runs; reading a lateinit property early throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paintStack: ComponentPaintStack

    /*** 加载图层并准备涂色记录 */
    suspend fun paintColor(baseWidth:Int,baseHeight:Int,paintRecords: List<BucketPaintRecord>){
        super.loadLayer(baseWidth,baseHeight)
        paintStack.prepare(resHelper.classify.level,paintRecords)
    }

    /**
     * Tags the layer by its resource name.
     */
    override fun subTag()="组件涂色: ${resBean.name}"

}
