/*
 * Gives every PAGImageView listener callback an empty body, so subclasses override only the events
 * they need.
 */
package com.jalnoren.color.widgets.pag

import org.libpag.PAGImageView

internal open class PagAnimationListenerAdapter : PAGImageView.PAGImageViewListener {
    override fun onAnimationStart(pagImageView: PAGImageView) {}
    override fun onAnimationEnd(pagImageView: PAGImageView) {}
    override fun onAnimationCancel(pagImageView: PAGImageView) {}
    override fun onAnimationRepeat(pagImageView: PAGImageView) {}
    override fun onAnimationUpdate(pagImageView: PAGImageView) {}
}
