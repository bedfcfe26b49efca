/*
 * Computes the spacing around each item of a sectioned page list in a RecyclerView by writing
 * left, right, top and bottom offsets into a rect. The offsets depend on the item's view-holder
 * proxy class. decorateItem first picks the offsets from the base class's top, bottom and item
 * spaces. It then lets per-area style flags clear the bottom of a last-row item and the top of an
 * area header. Row edges come from isFirstInRow and isLastInRow, which compare the area ids of
 * items one row apart. Both read the adapter's item list through itemsOf. The flag set by
 * setHasTopPadding only affects the two banner cases at position 0.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration

import androidx.recyclerview.widget.RecyclerView

import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error.PageErrorDefaultBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AbsPromoteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AreaHeaderProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AreaScanMoreProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AreaSubjectDetailHeaderProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImagePackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageVideoAlbumBeanProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageVideoSingleBeanProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAduioAlbum1RowAudioAlblumItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAduioAlbum1RowAudioSingleItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAudioAlbum1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAudioAlbumRecommendProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestCardGifProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestHistoryMedia1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestHistoryProgram1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestImmersePromoteWithAutoProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestImmersePromoteWithoutAutoProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaAlbum1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaHotSet1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaHotSet2ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaRoleScene1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestPackageGame1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestPromoteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestScene1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestScene3RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestSearchHistory1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestSearchKeyWordsProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoAreaHeadProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultAreaHeaderProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultBannerItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultPromoteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingEndProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingErrorProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingLoadingProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingSuccessProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PersonalityHeaderProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromotePackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2AudioAlblumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2AudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2CollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2LinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2PackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2RouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2VideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2VideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SubjectHeaderProxy

/**
 * 页面分区的条目间距
 *
 */
class PageItemDecoration(rowSpaceDp: Float = 16f, itemSpaceDp: Float = 16f, topSpaceDp: Float = 8f, bottomSpaceDp: Float = 8f) : IPageItemDecoration(rowSpaceDp, itemSpaceDp, topSpaceDp, bottomSpaceDp) {

    /**
     * Reads firstInRow, lastInRow and vhProxyClazz from the rect it is given and overwrites its
     * offsets in place. Cases that leave a side unset keep whatever that side already held. A null
     * proxy class clears all four sides. The two flag checks after the when run last, so they beat
     * any value a case chose.
     */
    override fun decorateItem(parent: RecyclerView, iProxyClass: Class<*>?, itemPosition: Int, rect: Rect) {
        when (iProxyClass) {
            SubjectHeaderProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = 0
                // The negative bottom pulls the next item up by 20 dp, so it overlaps this header.
                rect.bottom = (-20).dpToPx()
            }

            // Immersive banner items sit edge to edge and are only separated from what follows by
            // one bottom space.
            PageErrorDefaultBannerItemProxy::class.java, BannerImmersiveItemRouteProxy::class.java, BannerImmersiveItemLinkProxy::class.java,
            BannerImmersiveItemPackageGameProxy::class.java, BannerImmersiveItemVideoAlbumProxy::class.java, BannerImmersiveItemVideoSingleProxy::class.java,
            BannerImmersiveItemAudioAlbumProxy::class.java, BannerImmersiveItemAudioSingleProxy::class.java, BannerImmersiveItemCollectionProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = 0
                rect.bottom = getBottomSpace()
            }

            BannerProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                // Only the very first item of the list gets a top gap, and only when
                // setHasTopPadding(true) was called. It gets half the top space: if getTopSpace()
                // is 16 px, the top is 8 px.
                rect.top = if (hasTopPadding && itemPosition == 0) getTopSpace() / 2 else 0
                rect.bottom = getBottomSpace()
            }

            // Same top rule as BannerProxy, but with no bottom gap, so the next item touches it.
            BannerIrregularProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = if (hasTopPadding && itemPosition == 0) getTopSpace() / 2 else 0
                rect.bottom = 0
            }

            // Headers open a new area with a double top gap and no bottom gap, so their content
            // hugs them from below. Left and right are not touched here.
            PersonalityHeaderProxy::class.java, OfflineVideoAreaHeadProxy::class.java, AreaSubjectDetailHeaderProxy::class.java -> {
                rect.top = getTopSpace() * 2
                rect.bottom = 0
            }

            // Like the headers above, but it also clears the sides. Its top can still be cleared
            // afterwards by hasNoTopMargin.
            AreaHeaderProxy::class.java -> {
                rect.top = getTopSpace() * 2
                rect.bottom = 0
                rect.left = 0
                rect.right = 0
            }

            PromoteRouteProxy::class.java, PromoteLinkProxy::class.java, PromotePackageGameProxy::class.java, PromoteVideoAlbumProxy::class.java,
            PromoteVideoSingleProxy::class.java, PromoteAudioAlbumProxy::class.java, PromoteAudioSingleProxy::class.java, PromoteCollectionProxy::class.java,
            PageErrorDefaultPromoteProxy::class.java -> {
                // Both checks look at rect.vhProxyClazz, not at iProxyClass, so the result depends
                // on what the rect was given.
                val isLastHeaderInRow = rect.firstInRow && isHeaderProxy(rect.vhProxyClazz)
                // Only a direct subclass of AbsPromoteProxy matches here. A class two levels down
                // gets no extra top.
                val isItemFromAbsPromoteProxy = rect.vhProxyClazz?.superclass == AbsPromoteProxy::class.java
                //同行后面的元素和Header最靠近Header的一行需要有Header头部的topSpace
                rect.left = 0
                rect.right = 0
                // Either condition gives a double top space; all other promote items in the area
                // get none and stack flush.
                rect.top = if (isLastHeaderInRow || isItemFromAbsPromoteProxy) 2 * getTopSpace() else 0
                rect.bottom = 0
            }

            // Leaves left and right as they came, like the other header cases without side
            // assignments.
            PageErrorDefaultAreaHeaderProxy::class.java -> {
                rect.top = 0
                rect.bottom = 0
            }

            NestSearchKeyWordsProxy::class.java -> {
                // The item space goes on the start side: left in left-to-right layouts and right
                // in right-to-left ones.
                rect.left = if (isRtl()) 0 else getItemSpace()
                rect.right = if (isRtl()) getItemSpace() else 0
                rect.top = getTopSpace()
                rect.bottom = getBottomSpace() * 2
            }

            // Single-row nested blocks below get a double gap below them; this one gets a single
            // top.
            NestSearchHistory1RowProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = getTopSpace()
                rect.bottom = getBottomSpace() * 2
            }

            // Nested horizontal blocks get doubled space on both top and bottom, which separates
            // them clearly from neighbouring areas.
            NestScene3RowProxy::class.java, NestPromoteProxy::class.java, NestScene1RowProxy::class.java, NestMediaRoleScene1RowProxy::class.java,
            NestPackageGame1RowProxy::class.java, NestMediaAlbum1RowProxy::class.java, NestAudioAlbum1RowProxy::class.java, NestCardGifProxy::class.java,
            NestHistoryMedia1RowProxy::class.java, NestHistoryProgram1RowProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = 2 * getTopSpace()
                rect.bottom = getBottomSpace() * 2
            }

            // This block draws with no spacing at all; any gap must come from its own layout.
            NestAudioAlbumRecommendProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = 0
                rect.bottom = 0
            }

            // Items inside the audio album row get a single top and bottom space each.
            NestAduioAlbum1RowAudioSingleItemProxy::class.java, NestAduioAlbum1RowAudioAlblumItemProxy::class.java -> {

                rect.left = 0
                rect.right = 0
                rect.top = getTopSpace()
                rect.bottom = getBottomSpace()
            }

            // Paging footers (loading, success, error, end) get a single top and a double bottom,
            // which leaves room below the final row.
            PagingLoadingProxy::class.java, PagingSuccessProxy::class.java, PagingErrorProxy::class.java, PagingEndProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = getTopSpace()
                rect.bottom = 2 * getBottomSpace()
            }

            Scene2AudioAlblumProxy::class.java, Scene2AudioSingleProxy::class.java, Scene2PackageGameProxy::class.java, Scene2VideoSingleProxy::class.java,
            Scene2RouteProxy::class.java, Scene2LinkProxy::class.java, Scene2CollectionProxy::class.java, Scene2VideoAlbumProxy::class.java -> {
                val isFirstInRow = rect.firstInRow
                // The first row of a Scene2 area gets twice the top space; later rows get one.
                // With a 16 px top space that is 32 px and 16 px.
                rect.top = if (isFirstInRow) 2 * getTopSpace() else getTopSpace()
                rect.bottom = getBottomSpace()
            }

            // H5 image items are laid out with no gaps at all.
            H5ImageRouteProxy::class.java, H5ImageVideoSingleBeanProxy::class.java, H5ImageVideoAlbumBeanProxy::class.java, H5ImageLinkProxy::class.java,
            H5ImagePackageGameProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = 0
                rect.bottom = 0
            }

            // Hot-set blocks only keep a single bottom gap.
            NestMediaHotSet1RowProxy::class.java, NestMediaHotSet2ColumnProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = 0
                rect.bottom = getBottomSpace()

            }

            // Immersive promote blocks get a double bottom gap. It can still be cleared by the
            // Immersive_Promote noBottomMargin flag, but only when the rect is last in its row.
            NestImmersePromoteWithoutAutoProxy::class.java, NestImmersePromoteWithAutoProxy::class.java -> {
                rect.left = 0
                rect.right = 0
                rect.top = 0
                rect.bottom = 2 * getBottomSpace()

            }

            // Leaves left and right untouched.
            AreaScanMoreProxy::class.java -> {
                rect.top = getTopSpace()
                rect.bottom = getBottomSpace() * 2
            }

            else -> {
                // A null class means the proxy for the position could not be resolved, and the
                // item gets no spacing.
                if (null == iProxyClass) {
                    rect.left = 0
                    rect.right = 0
                    rect.top = 0
                    rect.bottom = 0
                } else {
                    // Any other known proxy doubles the top on the area's first row and the bottom
                    // on its last row. An item that is both first and last gets double on both
                    // sides.
                    rect.top = if (rect.firstInRow) 2 * getTopSpace() else getTopSpace()
                    rect.bottom = if (rect.lastInRow) 2 * getBottomSpace() else getBottomSpace()
                }
            }
        }

        // A last-row item whose own area config sets noBottomMargin loses its bottom gap, whatever
        // the when chose.
        if (rect.lastInRow && hasNoBottomMargin(parent, itemPosition)) {
            rect.bottom = 0
        }

        // Only AreaHeaderProxy honours noTopMargin, and only for the modules listed in
        // isNoTopMarginModule.
        if (iProxyClass == AreaHeaderProxy::class.java && hasNoTopMargin(parent, itemPosition)) {
            rect.top = 0
        }
    }

    /**
     * Matches the five header proxies by exact class equality, so subclasses of them are not
     * headers here. A null argument returns false.
     */
    private fun isHeaderProxy(vhProxyClazz: Class<*>?): Boolean {
        return AreaHeaderProxy::class.java == vhProxyClazz
                || PageErrorDefaultAreaHeaderProxy::class.java == vhProxyClazz
                || AreaSubjectDetailHeaderProxy::class.java == vhProxyClazz
                || OfflineVideoAreaHeadProxy::class.java == vhProxyClazz
                || PersonalityHeaderProxy::class.java == vhProxyClazz
    }

    /**
     * Returns false when the adapter exposes no items, when the item is not a BusinessBean (the
     * paging footer after the items is none), when its module is not listed, or when
     * noBottomMargin is null.
     */
    private fun hasNoBottomMargin(parent: RecyclerView, itemPosition: Int): Boolean {
        // An adapter that is neither a BasicDiffAdapter nor a wrapper around one gives an empty
        // list, so the flag is never applied.
        val items = parent.adapter.itemsOf()
        if (items.isEmpty()) {
            return false
        }

        // getOrNull keeps an out-of-range position from throwing; it just yields null and the
        // method returns false.
        val item = items.getOrNull(itemPosition)
        // The flag is read from the item at this position itself, and only when its module code is
        // in the list.
        if (item is BusinessBean && isNoBottomMarginModule(item.areaConfig.moduleCode)) {
            return item.areaConfig.styleFieldData?.noBottomMargin ?: false
        }

        return false
    }

    /**
     * Exact, case-sensitive match on the module code. These three codes are also in the top-margin
     * list.
     */
    private fun isNoBottomMarginModule(moduleCode: String): Boolean {
        return when (moduleCode) {
            "Long_Image",
            "Immerse_Promote",
            "Media_Album_Irregular" -> true

            else -> false
        }
    }

    /**
     * Same lookup as hasNoBottomMargin but driven by the noTopMargin flag and the wider list of
     * modules.
     */
    private fun hasNoTopMargin(parent: RecyclerView, itemPosition: Int): Boolean {
        val items = parent.adapter.itemsOf()
        if (items.isEmpty()) {
            return false
        }

        // Indexes directly, unlike hasNoBottomMargin, which uses getOrNull.
        val item = items[itemPosition]
        if (item is BusinessBean && isNoTopMarginModule(item.areaConfig.moduleCode)) {
            return item.areaConfig.styleFieldData?.noTopMargin ?: false
        }

        return false
    }

    /**
     * Eight module codes qualify. Any code outside this list keeps its top gap regardless of the
     * flag.
     */
    private fun isNoTopMarginModule(moduleCode: String): Boolean {
        return when (moduleCode) {
            "Long_Image",
            "Immerse_Promote",
            "Interaction_Irregular_SquareImage",
            "Interaction_Irregular_VerticalImage",
            "Scene3",
            "Media_Album",
            "Media_RoleScene",
            "Media_Album_Irregular" -> true

            else -> false
        }
    }

    /**
     * An item is first in its row of the area when the item exactly one row above belongs to
     * another area or is a header.
     */
    override fun isFirstInRow(parent: RecyclerView, itemPosition: Int, rowColumns: Int): Boolean {
        val itemBeforePosition = itemPosition - rowColumns
        // Anything in the first rowColumns positions has nothing above it. With 2 columns,
        // positions 0 and 1 give -2 and -1, so both count as first.
        if (itemBeforePosition < 0) {
            return true
        }

        // An index or cast failure inside is swallowed, and the method falls through to false.
        try {
            val items = parent.adapter.itemsOf()
            if (items.isEmpty()) {
                return false
            }

            val proxyCurrent = items[itemPosition]
            val proxyBefore = items[itemBeforePosition]
            // Error placeholder beans compare their own areaId; business beans compare the one in
            // areaConfig.
            if (proxyCurrent is PageErrorDefaultBean && proxyBefore is PageErrorDefaultBean) {
                return proxyCurrent.areaId != proxyBefore.areaId
            } else if (proxyCurrent is BusinessBean && proxyBefore is BusinessBean) {
                // A header directly above also starts a new row, since headers take a row of their
                // own inside the same area.
                return proxyCurrent.areaConfig.areaId != proxyBefore.areaConfig.areaId
                        || isHeaderProxy(proxyBefore.getVhProxyClazz())
            }

        } catch (e: Exception) {

        }

        // Mixed bean types, other item kinds and a swallowed exception all end here as not first.
        return false
    }

    /**
     * Answers for the whole row by checking the item exactly one row below its first cell.
     */
    override fun isLastInRow(parent: RecyclerView, itemPosition: Int, indexInRow: Int, rowColumns: Int): Boolean {
        try {
            val items = parent.adapter.itemsOf()
            if (items.isEmpty()) {
                return false
            }

            // Every cell in a row gets the same answer, because the check is redone from the row's
            // first cell. With 2 columns, position 7 at index 1 is checked as position 6.
            if (indexInRow != 0) {
                return isLastInRow(parent, itemPosition - indexInRow, 0, rowColumns)
            } else {
                // With 10 items and 2 columns, position 6 checks position 8, which exists, so the
                // answer depends on their area ids.
                val itemAfterPosition = itemPosition + rowColumns
                // Position 8 would check position 10, which is past index 9, so the row is last.
                if (itemAfterPosition > items.size - 1) {
                    return true
                }

                val proxyCurrent = items[itemPosition]
                val proxyAfter = items[itemAfterPosition]
                // A row is last when the item below it is in a different area. Unlike
                // isFirstInRow, headers are not considered.
                if (proxyCurrent is PageErrorDefaultBean && proxyAfter is PageErrorDefaultBean) {
                    return proxyCurrent.areaId != proxyAfter.areaId
                } else if (proxyCurrent is BusinessBean && proxyAfter is BusinessBean) {
                    // Mixed bean types or any other item kinds fall through to false.
                    return proxyCurrent.areaConfig.areaId != proxyAfter.areaConfig.areaId
                }
            }

        } catch (e: Exception) {

        }

        return false
    }

    /**
     * Unwraps SelectionWrapperAdapter recursively until it reaches a BasicDiffAdapter.
     */
    private fun RecyclerView.Adapter<*>?.itemsOf(): List<*> {
        return when (this) {
            is BasicDiffAdapter<*> -> {
                // Works on the adapter's itemsCopy list, which the margin and row checks then
                // index into.
                this.itemsCopy
            }

            is SelectionWrapperAdapter -> {
                getWrappedAdapter().itemsOf()
            }

            else -> {
                // A null adapter also lands here, so every caller treats it as a list with no
                // items.
                emptyList<Any>()
            }
        }
    }

    /**
     * Read only by the BannerProxy and BannerIrregularProxy cases, and only at position 0.
     */
    private var hasTopPadding = false
    /**
     * Takes effect the next time the decoration offsets are computed; it does not change any
     * offsets already applied.
     */
    fun setHasTopPadding(value: Boolean) {
        hasTopPadding = value
    }

    companion object
}
