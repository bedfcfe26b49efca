/*
 * Separates a promotion dialog from its host. showScreen displays the screen and calls showResult
 * once it is shown, and onPromoteClicked handles a tap together with the dialog it came from.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralbetec.jalnoren.recommend.overseas.config.promote.MarketPromoteConfig

interface IPromotionScreenController {

    fun showScreen(
        fragmentManager: FragmentManager,
        showResult: (() -> Unit)?,
    )

    fun onPromoteClicked(
        dialogFragment: DialogFragment,
        config: MarketPromoteConfig?,
    )
}
