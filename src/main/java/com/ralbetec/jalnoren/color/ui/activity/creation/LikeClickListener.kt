/*
 * Toggles the like on the creation detail page. After a fast-click guard, it flips the like view's
 * current state, applies the new state through MainCommunityRepository, then sends a page action
 * and a detail click to analytics. Unlike the other buttons, it plays no click sound.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository

/**
 *    Desc : 作品详情页点赞按钮点击事件
 */
class LikeClickListener(
    private val clickTime: Long,
    private val activity: ColorCreationActivity,
    private val resp: CommunityDetailResp
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickUtils.isViewFastClickWithin(view, clickTime)) return
        // The new state is the inverse of what the like view shows now; for example, a view
        // showing liked gives false.
        val isLiked = !activity.binding.vRoundLike.isLiked()
        MainCommunityRepository.applyLikeState(
            creationId = resp.id,
            isLiked = isLiked,
            useAnimation = activity.openParam.getFromPage() == "关注作品列表页"
        )
        // AIO上报
        MainSharjahPoint.reportCommunityPageAction(
            activity.authorTag,
            activity.sourceTag,
            "点赞",
            resp.id
        )
        // The same "点赞" click goes to both reporters, after the page action report above.
        AioClickPoint.communityDetailClick("点赞")
        MainSharjahPoint.reportCommunityDetailClick(
            "点赞",
            activity.authorTag,
            activity.creationId,
            activity.openSource.toString(),
            activity.sourceTag
        )
    }
}
