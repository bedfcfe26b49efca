/*
 * Describes one home-screen tab. create maps a column's action code to a tab code and returns null
 * when that code has no tab; otherwise it builds the config with the column's parent-check flag.
 * During construction, init may swap the default animated-icon path for a skin image path.
 * createStateDrawable builds the tab's icon selector from the two resource ids.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.bean

import android.content.Context
import android.graphics.drawable.StateListDrawable
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.DrawableUtil
import com.ralbetec.jalnoren.recommend.overseas.config.column.ColumnConfig

/**
 * 首页tab配置
 */
data class MainTabConfig(
    // "Tab标识"，会影响Tab点击显示的页面
    val tabCode: String,
    // 选中状态动画图标路径
    private var selectAnimateIconPath: String,
    // 选中状态图标Res
    val defaultSelectIconRes: Int,
    // 未选中状态图标Res
    val defaultUnselectIconRes: Int,
    // 是否需要家长验证
    private val isNeedParentCheck: Boolean,
    // 栏目标题文案Res
    private val tabTitle: Int,
    // 语音code
    val soundCode: String,
) {
    /**
     * Builds the selected/unselected StateListDrawable only from the two resource ids, so the
     * animated icon path plays no part here.
     */
    fun createStateDrawable(context: Context): StateListDrawable {
        return DrawableUtil.createSelectorFromRes(context, defaultSelectIconRes, defaultUnselectIconRes)
    }

    /**
     * Returns the value as left by init, so a skin path, when found, wins over the path passed to
     * the constructor.
     */
    fun getSelectAnimateIconPath(): String {
        return selectAnimateIconPath
    }

    init {
        // 皮肤中存在对应Tab的图标路径时，覆盖默认路径
        val skinPlaceholderConfig = SkinCompatImpl
        val path = when (tabCode) {
            "\u9996\u9875-\u63a8\u8350\u9875" -> "tab_pag_recommend"
            "\u9996\u9875-\u4e2a\u6027\u9875" -> "tab_pag_personality"
            "\u9996\u9875-\u641c\u7d22\u9875" -> "tab_pag_search"
            "\u9996\u9875-\u8bbe\u7f6e\u9875" -> "tab_pag_settings"
            else -> ""
        }
        // The default path stays when getSkinImagePath returns null; any non-null result replaces
        // it.
        skinPlaceholderConfig.getSkinImagePath(path)?.let {
            selectAnimateIconPath = it
        }
    }

    companion object {
        /**
         * 将栏目Code转换为MainTab页面tabCode <br>
         * 无对应Tab时返回null
         * @param columnActionCode 栏目动作
         */
        private fun toTabName(columnActionCode: String?) : String? {
            // Six action codes map to tab codes, and null or any other code gives null. For
            // example, "Index" yields the same tab code that init maps to "tab_pag_recommend".
            return when (columnActionCode) {
                "Index" -> "\u9996\u9875-\u63a8\u8350\u9875"
                "SearchPage" -> "\u9996\u9875-\u641c\u7d22\u9875"
                "BabySee" -> "\u9996\u9875-\u597d\u770b\u9875"
                "BabyStudy" -> "\u9996\u9875-\u597d\u5b66\u9875"
                "Personality" -> "\u9996\u9875-\u4e2a\u6027\u9875"
                "Setting" -> "\u9996\u9875-\u8bbe\u7f6e\u9875"
                else -> null
            }
        }

        fun create(
            column: ColumnConfig,
            defaultSelectIconPath: String,
            defaultSelectIconRes: Int,
            defaultUnselectIconRes: Int,
            tabTitle: Int,
            soundCode: String
        ) : MainTabConfig? {
            // A column whose action code has no tab, including a null code, yields no config at
            // all rather than a partial one.
            val tabCode = toTabName(column.columnActionCode) ?: return null
            return MainTabConfig(
                tabCode,
                defaultSelectIconPath,
                defaultSelectIconRes,
                defaultUnselectIconRes,
                column.isNeedParentCheck(),
                tabTitle,
                soundCode
            )
        }
    }
}
