/*
 * Feeds a ViewPager one fragment per column and builds each tab's custom view from the matching
 * ColumnInfoBean, so fragmentList and columnBeanList are read by the same position. Tab titles
 * fall back from the shown name to the plain name. Icon tabs load their images through
 * AnimationUtil with one shared set of Glide request options. removeFragments finds the pager's
 * fragments by the tag FragmentPagerAdapter gives them and removes them in one immediate
 * transaction.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jalnoren.android.magicimageview.MagicImageView
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.utils.AnimationUtil

/**
 * Description:TopRecommendAdapter （顶部推荐适配器）
 */
class TopRecommendAdapter constructor(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    val fragmentList: List<Fragment>,
    val columnBeanList: List<ColumnInfoBean>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Built on first use and then shared by every tab view; the tab cover drawable stands in while
     * loading and on error.
     */
    private val options: RequestOptions by lazy { createOptions() }

    private fun createOptions(): RequestOptions {
        return RequestOptions()
            .placeholder(R.drawable.default_view_holder_tab_cover)
            .error(R.drawable.default_view_holder_tab_cover)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:${viewId}:$id"
    }

    fun removeFragments(viewPager: ViewPager) {
        val transaction = fragmentManager.beginTransaction()
        var id: Long
        var name: String
        var fragment: Fragment?
        for (i in 0 until fragmentList.size) {
            id = getItemId(i)
            name = makeFragmentName(viewPager.id, id)
            fragment = fragmentManager.findFragmentByTag(name)
            if (fragment != null) {
                transaction.remove(fragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * The column's name: the tab's custom view shows it under the column's icon (a column without
     * an icon shows only its name).
     */
    override fun getPageTitle(position: Int): String {
        // An empty columnNameShow counts as missing, so columnNameShow "" with columnName "News"
        // gives "News"; a position past the end of the list gives "".
        return columnBeanList.getOrNull(position)?.columnNameShow?.ifEmpty { null }
            ?: columnBeanList.getOrNull(position)?.columnName ?: ""
    }

    fun createTabView(position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_top_recommend_tab_item, null)
        val tabTitle = view.findViewById<MagicImageView>(R.id.recommend_iv_tab_title)!!
        // Unlike getPageTitle, this indexes directly, so columnBeanList needs an entry for each
        // position or this throws.
        val bean = columnBeanList[position]
        // show type 2: the tab shows an icon
        if (bean.showType == 2) {
            tabTitle.visibility = View.VISIBLE
            AnimationUtil.showTabImage(
                tabTitle,
                if (position == 0) bean.activateDynamicIcon else bean.normalIco,
                if (position == 0) bean.activelIco else bean.normalIco,
                options,
                position == 0
            )
        } else {
            // INVISIBLE rather than GONE, so the image keeps its space in the layout.
            tabTitle.visibility = View.INVISIBLE
        }

        return view
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }
}
