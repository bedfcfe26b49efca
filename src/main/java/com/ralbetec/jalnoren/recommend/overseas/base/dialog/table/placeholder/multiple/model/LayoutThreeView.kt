/*
 * Builds a three-slot placeholder the same way as the five-slot layout and keeps the slots so that
 * onShow can run a looping bounce. startFlip lifts one slot 15 dp and brings it back over 500 ms
 * after a 100 ms delay, and its end listener calls startFlip again for the next slot. release sets
 * a flag, removes the listeners and cancels the set, which stops the chain. createView must run
 * before onShow, because startFlip reads the slots that bindItems stores.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple.model

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

class LayoutThreeView : ILayoutView {
    /**
     * Holds the bounce currently running; release sets it to null.
     */
    private var animatorSet: AnimatorSet? = null
    private var items: MutableList<RatioImageView>? = null
    /**
     * Grows by one per bounce; the modulo in startFlip turns it into a slot index.
     */
    private var flipIndex = 0
    /**
     * Set by release and checked by startFlip, so a bounce that ends after release does not start
     * another.
     */
    private var released = false

    override fun onShow() {
        released = false
        startFlip()
    }

    override fun release() {
        released = true
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
    }

    override fun createView(context: Context, config: TableScreenConfig?,onClickListener : View.OnClickListener): View? {
        if (config==null){
            return null
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_holder_table_screen_placeholder_3, null)
        bindItems(context, view, config,onClickListener)
        return view
    }

    private fun bindItems(
        context: Context,
        view: View,
        config: TableScreenConfig?,
        onClickListener : View.OnClickListener
    ) {
        view.findViewById<MagicImageView?>(R.id.iv_cover)?.loadPath(config?.tableBgPic){iv,s ->onCoverLoaded(context,iv,s)}
        view.setOnClickListener {
            onItemClick(it)
        }
        // Replaced on every createView, so bouncing always targets the most recently built view.
        items = mutableListOf<RatioImageView>()
        items?.add(view.findViewById<RatioImageView>(R.id.iv_item_1)!!)
        items?.add(view.findViewById<RatioImageView>(R.id.iv_item_2)!!)
        items?.add(view.findViewById<RatioImageView>(R.id.iv_item_3)!!)
        items?.let { list ->
            config?.promotionList?.forEachIndexed { index, it ->
                if (index <= list.size - 1) {
                    // Binds each slot as in the five-slot layout, here only for the first three
                    // promotion entries.
                    list[index].apply {
                        Glide.with(context).load(it.img).apply(placeholderOptions).into(this)
                        setOnClickListener(onClickListener)
                        it.position = index + 1
                        tag = it
                    }
                }
            }
        }
    }


    // Bounces the items one after another, restarting itself when each bounce ends
    private fun startFlip() {
        // AnimatorSet.cancel also delivers onAnimationEnd, so listeners are stripped first;
        // otherwise cancelling would call startFlip again.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        if (released) {
            return
        }
        animatorSet = AnimatorSet()
        // With three slots, flipIndex 0, 1, 2, 3 selects slots 0, 1, 2, 0. If items is still null
        // because createView has not run, item is null and nothing starts.
        val item = items?.get((flipIndex++) % (items?.size ?: 0))
        item?.apply {
            // Keyframes 0, -15 dp, 0 move the slot up and then back to where it started.
            ObjectAnimator.ofFloat(this, "translationY", 0f, -15f.dpToPx().toFloat(), 0f).apply {
                duration = 500
                animatorSet?.play(this)
                animatorSet?.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                       // Starting the next bounce from the end callback keeps the loop going until
                       // release removes this listener.
                       startFlip()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }
            // The delay separates bounces, so each cycle takes about 600 ms.
            animatorSet?.startDelay = 100
            animatorSet?.start()
        }
    }

    private fun onItemClick(view: View) {

    }


    private fun onCoverLoaded(context: Context,iv: ImageView,s: String?){
        if (ActivityUtils.isActivityAlive(context)) {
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
        return RequestOptions().placeholder(R.drawable.default_view_holder_logo_cover)
            .error(R.drawable.default_view_holder_logo_cover)
    }

    private fun createPlainOptions(): RequestOptions {
        return RequestOptions()
    }
}
