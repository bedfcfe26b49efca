/*
 * Builds a five-slot placeholder view from a TableScreenConfig, returning null when there is no
 * config. The background cover is loaded through MagicImageView's path callback. Each of the first
 * five promotion entries has its image loaded into the matching slot, and that slot gets the
 * caller's click listener, a 1-based position and the entry itself as its tag. onShow and release
 * have empty bodies, so no per-show state is kept.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.jalnoren.android.magicimageview.MagicImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

class LayoutFiveView : ILayoutView{

    override fun onShow() {
    }

    override fun release() {
    }

    override fun createView(context: Context, config: TableScreenConfig?,onClickListener : View.OnClickListener): View? {
        if (config==null){
            return null
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_holder_table_screen_placeholder_5, null)
        bindItems(context, view, config,onClickListener)
        return view
    }

    private fun bindItems(
        context: Context,
        view: View,
        config: TableScreenConfig?,
        onClickListener : View.OnClickListener,
    ) {
        view.findViewById<MagicImageView?>(R.id.iv_cover)?.loadPath(config?.tableBgPic){iv,s ->onCoverLoaded(context,iv,s)}
        view.setOnClickListener {
            onItemClick(it)
        }
        val itemArr = mutableListOf<RatioImageView>()
        // Each slot id must exist in the layout, or the !! throws a NullPointerException.
        itemArr.add(view.findViewById<RatioImageView>(R.id.iv_item_1)!!)
        itemArr.add(view.findViewById<RatioImageView>(R.id.iv_item_2)!!)
        itemArr.add(view.findViewById<RatioImageView>(R.id.iv_item_3)!!)
        itemArr.add(view.findViewById<RatioImageView>(R.id.iv_item_4)!!)
        itemArr.add(view.findViewById<RatioImageView>(R.id.iv_item_5)!!)
        // Entries beyond the fifth are ignored; for example, seven promotions bind indices 0 to 4
        // and drop 5 and 6. With fewer than five, the remaining slots keep whatever the layout
        // gives them.
        config?.promotionList?.forEachIndexed { index, it ->
            if (index <= itemArr.size - 1) {
                itemArr[index].apply {
                    Glide.with(context).load(it.img).apply(placeholderOptions).into(this)
                    setOnClickListener(onClickListener)
                    // This writes into the config entry itself, so a listener reading the tag sees
                    // positions 1 to 5.
                    it.position = index + 1
                    tag = it
                }
            }
        }
    }


    private fun onItemClick(view: View) {

    }

    private fun onCoverLoaded(context: Context,iv: ImageView,s: String?){
        // Glide.with rejects a destroyed Activity, so the cover is skipped once the host is gone.
        if (ActivityUtils.isActivityAlive(context)) {
            // Asks Glide to decode the cover at its source size instead of fitting it to the
            // view's size.
            plainOptions?.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            Glide.with(context).load(s).apply(plainOptions).into(iv)
        }
    }

    private val plainOptions: RequestOptions by lazy {
        createPlainOptions()
    }
    private val placeholderOptions: RequestOptions by lazy {
        createPlaceholderOptions()
    }

    private fun createPlaceholderOptions(): RequestOptions {
        // The same drawable serves as placeholder and error image, so a slot shows the default
        // cover both while loading and when loading fails.
        return RequestOptions().placeholder(R.drawable.default_view_holder_logo_cover)
            .error(R.drawable.default_view_holder_logo_cover)
    }

    private fun createPlainOptions(): RequestOptions {
        return RequestOptions()
    }
}
