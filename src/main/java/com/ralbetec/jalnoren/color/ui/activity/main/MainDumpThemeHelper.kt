/*
 * Opens the coloring editor for a theme named by a pending scheme link. openTheme works on
 * Dispatchers.Default: it checks the link against the openMain template, reads themeId, optional
 * drawId and from, and finds the theme's index in themeBeanList. It then reports the push click,
 * has the caller scroll there on the main thread, waits 600 ms and opens the editor only if the
 * lifecycle is still RESUMED. Any failed check logs and returns without opening.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.scheme.SchemeLinkManager
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MainDumpThemeHelper {

    suspend fun openTheme(
        mainActivity: Activity,
        lifecycle: Lifecycle,
        themeBeanList: List<ColorThemeItem>,
        onScroll: (position: Int) -> Unit
    ) {
        withContext(Dispatchers.Default) {
            val linkContent =
                SchemeLinkManager.getInstance().parsePendingLink()
           // release() is reached only after this check passes, so a non-matching link is never
           // released here.
           if (!linkContent.matchesTemplate("jalnoren://princess/openMain")) {
                KidsLogUtil.log(KidsLogTag.DrawColor, "检查模板链接失败")
                return@withContext
            }
            SchemeLinkManager.getInstance().release()    // 到这就释放了
            // A missing key or a non-String value becomes an empty string, which the check below
            // treats as failure.
            val themeId = try {
                linkContent.param["themeId"] as? String ?: ""
            } catch (e: Exception) {
                KidsLogUtil.logError(e)
                ""
            }
            if (themeId.isEmpty()) {    // 到这还失败就是没有主题ID参数了
                AioClickPoint.commonPush(false, null)
                KidsLogUtil.log(KidsLogTag.DrawColor, "检查链接失败，themeId为空")
                return@withContext
            }
            // drawId 可能没有
            val themeDrawId = try {
                linkContent.param["drawId"] as? String ?: ""
            } catch (e: Exception) {
                KidsLogUtil.logError(e)
                ""
            }

            // The first matching theme wins; -1 means this list has no theme with that ID.
            val position = themeBeanList.indexOfFirst {
                it.themeId == themeId
            }
            if (position == -1) {
                KidsLogUtil.log(KidsLogTag.DrawColor, "主题定位检查失败，分类下未找到对应主题 themeId = %s", themeId)
                return@withContext
            }
            val type = try {
                linkContent.param["from"] as? String
            } catch (e: Exception) {
                KidsLogUtil.logError(e)
                null
            }
            // True only when from equals 本地推送; a missing or non-String from gives null, so false.
            AioClickPoint.commonPush(type == "本地推送", themeId)
            // 滚动到这一页，然后间隔一小段时间后再打开涂色界面，留给一点加载时间
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                withContext(Dispatchers.Main) {
                    onScroll(position)
                }
            }
            delay(600)
            // The state may change during the wait; if it is no longer RESUMED, nothing opens and
            // no theme ID is appended.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@withContext
            }
            KidsLogUtil.log(
                KidsLogTag.DrawColor, "打开主题 themeId = %s, drawId = %s", themeId,
                themeDrawId
            )
            // 按照themeId，drawId打开主题
            withContext(Dispatchers.Main) {
                ThemeHelper.openColorEdit(
                    mainActivity,
                    EditPageOpenParam.Builder()
                        .setThemeId(themeId)
                        .setDrawId(themeDrawId)
                        .setTab("首页")
                        .build()
                )
            }

            // Runs only after every check has passed and the editor call has returned.
            DrawRecordManager.getInstance().appendPushThemeId(themeId)
        }
    }


}
