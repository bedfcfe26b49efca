/*
 * Binds an immersive promotion block made of a background image and a BannerView carousel whose
 * pages come from a NestAdapter fed with the NestBean's dataList. addAttachStateListener
 * configures the banner once. It sets padding, the transformer, the callback and the height
 * derived from the screen's short side, bannerWidthRatio and aspectRatio, then attaches the
 * adapter and lifecycle observer. bind reloads the background and replaces the adapter's data only
 * when the list or changeCount differs. Subclasses supply the ratios, the auto-scroll flag and the
 * page transformer, and can report a page to nested exposure through exposeItem.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.bs2.uiwidgets.banner.BannerView
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderImmersePromoteBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy
import kotlin.math.ceil
import kotlin.math.min

/**
 * <p> 沉浸式推广
 *
 */
abstract class AbsNestImmersePromoteProxy :
    BusinessProxy<NestBean, ViewHolderImmersePromoteBinding>(), BannerView.IBannerCallback {

    /**
     * Stores data.changeCount from the previous bind. A different changeCount forces setNewData
     * even when the list compares equal.
     */
    private var lastPosition = 0

    /**
     * 背景图片占位默认Options
     */
    protected val placeholderOptions by lazy { createPlaceholderOptions() }

    /**
     * The three option builders share one pattern: the given drawable serves as both placeholder
     * and error, bitmaps decode as RGB_565, and cached results are encoded as WEBP.
     */
    private fun createPlaceholderOptions(): RequestOptions {
        val placeholder = R.drawable.default_view_holder_placeholder_cover
        return RequestOptions()
            .placeholder(placeholder)
            .error(placeholder)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    /**
     * Banner 图标返回
     */
    protected val lastArrowOptions by lazy { createLastArrowOptions() }

    private fun createLastArrowOptions(): RequestOptions {
        val placeholder = R.drawable.icon_go_last_arrow
        return RequestOptions()
            .placeholder(placeholder)
            .error(placeholder)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    /**
     * Banner 图标前进
     */
    protected val nextArrowOptions by lazy { createNextArrowOptions() }

    private fun createNextArrowOptions(): RequestOptions {
        val placeholder = R.drawable.icon_go_next_arrow
        return RequestOptions()
            .placeholder(placeholder)
            .error(placeholder)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    /**
     * Banner图宽高比
     */
    abstract val aspectRatio: Float

    /**
     * Banner 页面宽度占比，占屏幕短边的比例，高宽不区分横竖屏
     */
    abstract val bannerWidthRatio: Float

    /**
     * Banner 是否自动轮播
     */
    abstract val isAutoScroll: Boolean

    /**
     * BannerView适配器
     */
    private val nestAdapter by lazy { createAdapter() }

    /**
     * Built lazily, so getPageName and getNestedExposure are read on first use rather than when
     * the proxy is constructed.
     */
    private fun createAdapter(): NestAdapter {
        return NestAdapter(
            getPageName(), getNestedExposure()
        )
    }

    /**
     * The shorter screen edge in pixels keeps the banner size the same in portrait and landscape;
     * 1080x2340 gives 1080 either way.
     */
    private val screenMinSide: Float
        get() = min(
            context.resources.displayMetrics.widthPixels.toFloat(),
            context.resources.displayMetrics.heightPixels.toFloat()
        )

    /**
     * For example, a ratio of 0.8 on a 1080 px short side gives 864 px.
     */
    private val bannerSize: Float
        get() = screenMinSide * bannerWidthRatio

    /**
     * Equal padding on each side centres the page: (1080 - 864) / 2 = 108 px.
     */
    private val pagePadding: Float
        get() = (screenMinSide - bannerSize) / 2f

    /**
     * Pager页面样式
     */
    abstract val pageTransformer: ViewPager2.PageTransformer

    /**
     * 主动曝光某一页
     * @param position 要曝光的position
     */
    protected fun exposeItem(position: Int) {
        // Nothing is reported while no bean is bound. The position is wrapped with % size, so
        // position 7 with 5 items reports item 2.
        val bean = data ?: return
        val size = bean.dataList.size
        getNestedExposure()?.onNestedPositionsChanged(listOf(position % size), bean.dataList)
    }

    protected val pager: ViewPager2?
        get() {
            // The BannerView's first child is taken as its pager. The result is null when the
            // binding or view is absent or that child is not a ViewPager2.
            val firstChild = vBinding?.viewBanner?.getChildAt(0)
            if (firstChild is ViewPager2) {
                return firstChild
            }
            return null
        }

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            // bgImg can be null because styleFieldData is nullable. Glide then shows the option's
            // error drawable, which is the same placeholder cover.
            Glide.with(context).load(data.areaConfig.styleFieldData?.bgImg)
                .apply(placeholderOptions)
                .into(vBinding.rivBg)
        }
        // Skips the adapter reset on a rebind with an equal list and an unchanged changeCount. An
        // equal list with changeCount 3 then 4 still calls setNewData.
        if (nestAdapter.itemsCopy != data.dataList || lastPosition != data.changeCount) {
            nestAdapter.setNewData(data.dataList)
        }
        // Recorded after the check so that the next bind compares against this bind's count.
        lastPosition = data.changeCount
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // Stops the banner's LayoutTransition from also animating layout changes up through its
        // parent views.
        vBinding.viewBanner.layoutTransition?.setAnimateParentHierarchy(false)
        vBinding.viewBanner.setAutoCarouselConfig(isAutoScroll, 3000L, 2)
        vBinding.viewBanner.setPagePadding(pagePadding.toInt())
        pager?.setPageTransformer(pageTransformer)
        vBinding.viewBanner.setBannerCallback(this)
        // The height is rounded up from the page width: 864 / 1.7 = 508.2 becomes 509 px. The view
        // itself spans the full width, and the page is narrowed by the padding.
        val bannerHeight = ceil(bannerSize / aspectRatio).toInt()
        vBinding.viewBanner.updateLayoutParams<ViewGroup.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = bannerHeight
        }
        vBinding.viewBanner.setAdapter(nestAdapter)
        // Registers the banner as an observer of the owner's lifecycle; this step is skipped when
        // there is no lifecycle owner.
        getLifecycleOwner()?.lifecycle?.addObserver(vBinding.viewBanner)
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            // Releases the background image request on rivBg after the parent's recycle handling.
            Glide.with(context).clear(vBinding.rivBg)
        }
    }

}
