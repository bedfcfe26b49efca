/*
 * Turns the server's column list into the main screen's tabs and keeps, per tab code, the column
 * each tab came from. loadConfigIcon reads that map for the tab icons, so buildTabs has to run
 * first or the icons are left alone. It also fetches the customer-service unread count over HTTP
 * into RedPointTips. Cache and network work run on the IO dispatcher inside viewModelScope and
 * stop when the ViewModel is cleared, while results are applied back on the scope's main
 * dispatcher.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.google.gson.JsonParser
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.tips.RedPointTips
import com.ralbetec.jalnoren.recommend.overseas.config.column.ColumnConfig
import com.ralbetec.jalnoren.recommend.overseas.ui.main.bean.MainTabConfig
import com.ralbetec.jalnoren.recommend.overseas.ui.main.personality.PersonalityPageFragment
import com.ralbetec.jalnoren.recommend.overseas.ui.main.play.PlayPageFragment
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.RecommendPageFragment
import com.ralbetec.jalnoren.recommend.overseas.ui.main.search.SearchFragment
import com.ralbetec.jalnoren.recommend.overseas.ui.main.settings.SettingFragment
import com.ralbetec.jalnoren.recommend.overseas.ui.main.watch.WatchPageFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 首页 ViewModel：由服务端栏目配置构建底部 Tab 与页面
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created on the first refresh and reused for every later request.
     */
    private val httpClient by lazy { OkHttpClient() }

    /**
     * Server column of each built tab, by tabCode; loadConfigIcon reads its icons.
     */
    private val columnsByTab = mutableMapOf<String, ColumnConfig>()

    /**
     * One fragment, title and tab config per column whose action code has a tab; columns with an
     * unknown code are dropped, in server order.
     */
    fun buildTabs(columns: List<ColumnConfig>?): Triple<List<Fragment>, List<String>, List<MainTabConfig>> {
        val fragments = mutableListOf<Fragment>()
        val titles = mutableListOf<String>()
        val configs = mutableListOf<MainTabConfig>()
        // Cleared first so tab codes from an earlier build do not survive a rebuild.
        columnsByTab.clear()
        // A null list yields three empty lists.
        columns.orEmpty().forEach { column ->
            val (fragment, titleRes) = when (column.columnActionCode) {
                // A new fragment is created on every build, so a rebuild replaces all pages rather
                // than reusing them.
                ColumnConfig.COLUMN_ACTION_CODE_RECOMMEND -> RecommendPageFragment.newInstance() to R.string.main_tab_title_recommend
                ColumnConfig.COLUMN_ACTION_CODE_SEARCH -> SearchFragment.newInstance() to R.string.main_tab_title_search
                ColumnConfig.COLUMN_ACTION_CODE_WATCH -> WatchPageFragment() to R.string.main_tab_title_watch
                ColumnConfig.COLUMN_ACTION_CODE_PLAY -> PlayPageFragment() to R.string.main_tab_title_play
                ColumnConfig.COLUMN_ACTION_CODE_PERSONALITY -> PersonalityPageFragment.newInstance() to R.string.main_tab_title_personality
                ColumnConfig.COLUMN_ACTION_CODE_SETTING -> SettingFragment.newInstance() to R.string.main_tab_title_settings
                else -> return@forEach
            }
            // A null config also skips the column before anything is added, so the three lists
            // keep the same length and stay aligned by index.
            val config = MainTabConfig.create(
                column,
                column.columSelectIcon.orEmpty(),
                R.drawable.icon_main_tab_selected,
                R.drawable.icon_main_tab_unselected,
                titleRes,
                ""
            ) ?: return@forEach
            // A duplicate tabCode overwrites the earlier column in the map, while both tabs are
            // still added to the lists.
            columnsByTab[config.tabCode] = column
            fragments.add(fragment)
            // A null or empty column name falls back to the title resource; for example, a search
            // column named "" gets main_tab_title_search's text.
            titles.add(column.columnName?.takeIf { it.isNotEmpty() } ?: getApplication<Application>().getString(titleRes))
            configs.add(config)
        }
        return Triple(fragments, titles, configs)
    }

    /**
     * Shows the column's server icons when both are already in Glide's cache; otherwise the
     * default icons set by the caller stay.
     */
    fun loadConfigIcon(imageView: ImageView, config: MainTabConfig) {
        // Returns without change when the tab is not from the last build, or when either icon URL
        // is null or empty.
        val column = columnsByTab[config.tabCode] ?: return
        val selectUrl = column.columSelectIcon?.takeIf { it.isNotEmpty() } ?: return
        val unselectUrl = column.columUnSelectIcon?.takeIf { it.isNotEmpty() } ?: return
        // The application context keeps the Glide requests from holding the view's activity.
        val context = imageView.context.applicationContext
        viewModelScope.launch {
            val icons = withContext(Dispatchers.IO) {
                // With onlyRetrieveFromCache, a cache miss makes get() throw; runCatching turns
                // that, or any other failure, into null, and the launch ends.
                runCatching {
                    fun cached(url: String): Drawable =
                        Glide.with(context).load(url).onlyRetrieveFromCache(true).submit().get()
                    // Both icons must be cached, and the selected one is fetched first.
                    cached(selectUrl) to cached(unselectUrl)
                }.getOrNull()
            } ?: return@launch
            // Runs back on the main thread. The empty state set matches every state, so it must be
            // added after the selected state or the selected icon would never show.
            imageView.setImageDrawable(StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), icons.first)
                addState(intArrayOf(), icons.second)
            })
        }
    }

    /**
     * Reads the customer-service unread count from the configured message interface into
     * RedPointTips; without a URL, or on any failure, the stored count stays.
     */
    fun refreshUnreadMsgCount(msgInterfaceUrl: String?) {
        // A null or empty URL sends no request at all.
        if (msgInterfaceUrl.isNullOrEmpty()) return
        viewModelScope.launch {
            val count = withContext(Dispatchers.IO) {
                runCatching {
                    // Blocking execute is fine on the IO dispatcher, and use closes the response
                    // even when reading or parsing throws.
                    httpClient.newCall(Request.Builder().url(msgInterfaceUrl).build()).execute().use { response ->
                        val body = response.body?.string()
                        // A non-2xx response, an empty body or a missing "data" field gives null.
                        // Otherwise the count is "data" read as a Long; for example, {"data":3}
                        // gives 3.
                        if (!response.isSuccessful || body.isNullOrEmpty()) null
                        else JsonParser.parseString(body).asJsonObject.get("data")?.asLong
                    }
                }.getOrNull()
            } ?: return@launch
            // Only a parsed count reaches this line, and it is assigned on the main thread.
            RedPointTips.unreadMsgCount = count
        }
    }
}
