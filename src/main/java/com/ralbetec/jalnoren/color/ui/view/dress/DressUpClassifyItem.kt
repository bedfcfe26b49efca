/*
 * Holds one category: its id, name, an icon for each selection state, and the components it lists.
 */
package com.ralbetec.jalnoren.color.ui.view.dress

data class DressUpClassifyItem(
    val id:String,
    val name:String,
    val focus:Boolean,
    val selectedIcon: String, // 已选中的icon
    val normalIcon:String, // 未选中的icon
    val items:MutableList<DressUpCompItem>
)
