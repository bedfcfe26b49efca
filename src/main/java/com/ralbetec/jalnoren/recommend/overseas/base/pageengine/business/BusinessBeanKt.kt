/*
 * Pushes one page-level value onto every bean in a list, reaching one level into NestBean
 * children.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageColorStyleBean

fun List<BusinessBean>.applyPageColorStyle(pageColorStyle: PageColorStyleBean?) {
    forEach {
        // A NestBean itself gets no value, only its direct children; a null dataList is skipped
        // and deeper nesting is not reached.
        if (it is NestBean){
            it.dataList?.forEach {child ->
                child.pageColorStyle=pageColorStyle
            }
        }else{
            it.pageColorStyle=pageColorStyle
        }
    }
}

fun MutableList<BusinessBean>.applySourcePageName(sourcePageName: String?) {
    forEach {
        if (it is NestBean){
            it.dataList?.forEach {child ->
                child.sourcePageName=sourcePageName
            }
        }else{
            it.sourcePageName=sourcePageName
        }
    }
}
