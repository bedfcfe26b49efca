package com.jalnoren.color.widgets.magiciv;

/** Description : 带魔法的ImageView
 *
 */
interface IImageView {

}
