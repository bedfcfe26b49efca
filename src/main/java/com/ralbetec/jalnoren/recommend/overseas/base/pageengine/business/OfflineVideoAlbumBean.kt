/*
 * Wraps one downloaded video album as an item in the page engine's offline lists. The constructor
 * does all the setup: it stores the album fields, sets the forbidden flag through onStart, builds
 * the key, picks a one- or two-column view holder proxy from the module code, and derives the span
 * size from that proxy. bindView either shows the forbidden tip or opens the album detail route.
 * The two diff methods tell a moved album from a changed one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.android.util.FixedFormatter
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoAlbum1ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoAlbum2ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.StringFormateUtil

class OfflineVideoAlbumBean : AbsOfflineRecordBean {
    private val key: String
    private val vhProxyClazz: Class<*>
    private val spanCount: Int
    val albumId: Int
    val albumLanguage: String
    val albumNumber: String
    val albumFileSize: String

    constructor(
        areaConfig: AreaConfig, title: String, coverUrl: String, originPosition: Int,
        albumId: Int, albumLanguage: String, albumNumber: String, albumFileSize: String,
    ) : super(areaConfig, title, coverUrl, originPosition) {
        this.albumId = albumId
        this.albumLanguage = albumLanguage
        this.albumNumber = albumNumber
        this.albumFileSize = albumFileSize
        // onStart reads albumId, so it has to run after the assignments above. This also sets
        // active before any bind or diff.
        onStart()
        // Uses the same album-plus-language identity as areItemsTheSame. For example, album 5 in
        // "en" gives "5_en", so one album downloaded in two languages makes two items.
        this.key = "${albumId}_${albumLanguage}"
        // The personality page's offline album area uses the two-column layout
        vhProxyClazz = if (areaConfig.moduleCode == "personality_offline_video_album") {
            OfflineVideoAlbum2ColumnProxy::class.java
        } else {
            OfflineVideoAlbum1ColumnProxy::class.java
        }

        // This goes through the getter, so it must follow the vhProxyClazz assignment. Two-column
        // items get 30; one-column items keep the base class span.
        spanCount = if (getVhProxyClazz() == OfflineVideoAlbum2ColumnProxy::class.java) {
            30
        } else {
            super.getSpanSize()
        }
    }


    override fun bindView(context: Context, view: View?, pageFrom: String?) {
        // A forbidden album shows the tip and never navigates.
        if (active) {
            ForbiddenUIHelper.showForbiddenVideoTip()
            return
        }
        val extraBundle = Bundle()
        extraBundle.putInt("video_album_id", albumId)
        extraBundle.putString("video_album_name", title)
        extraBundle.putString("language", albumLanguage)
        PageRouter.buildPostcard("/video/offline/album/detail")
            .with(extraBundle)
            .navigation(context)
    }

    /**
     * Identity is the album id plus language. Title, size and forbidden state are left to
     * areContentsTheSame.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        if (other is OfflineVideoAlbumBean) {
            if (albumId == other.albumId && albumLanguage == other.albumLanguage) {
                return true
            }
        }
        return false
    }

    /**
     * Including active means a forbidden-state change counts as changed content, so the row is
     * rebound.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        if (other is OfflineVideoAlbumBean) {
            if (title == other.title
                && cover == other.cover
                && markTagConfig == other.markTagConfig
                && albumNumber == other.albumNumber
                && albumFileSize == other.albumFileSize
                && active == other.active
            ) {
                return true
            }
        }
        return false
    }

    override fun getSpanSize(): Int {
        return spanCount
    }

    override fun getKey(): String {
        return key
    }

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }


    /**
     * Each call re-reads the album's forbidden state into active, the flag that bindView and
     * areContentsTheSame use.
     */
    override fun onStart() {
        active = ForbiddenInit.isAlbumForbidden(albumId)
    }

    companion object {
        /**
         * A null areaConfig falls back to a "local_offline" areaConfig. Its moduleCode is not the
         * personality one, so the item always uses the one-column proxy.
         */
        fun fromDownloadAlbum(
            downloadAlbum: DownloadAlbumBean, number: Int, originPosition: Int, pageFrom: String, areaConfig: AreaConfig?,
        ): OfflineVideoAlbumBean {
            // The episode count goes through the video_total_episodes string resource. The byte
            // length is formatted as a file size and then passed through toAsciiDigits.
            return OfflineVideoAlbumBean(
                areaConfig ?: AreaConfig(
                    "local_offline", "local_offline", pageFrom
                ),
                downloadAlbum.albumName, downloadAlbum.albumImage, originPosition,
                albumId = downloadAlbum.albumId,
                albumLanguage = downloadAlbum.language,
                albumNumber = StringUtils.getString(R.string.video_total_episodes, number),
                albumFileSize = StringFormateUtil.toAsciiDigits(
                    FixedFormatter.formatFileSize(
                        BaseApp.appContext, downloadAlbum.albumFileLength
                    )
                ),
            )
        }
    }
}
