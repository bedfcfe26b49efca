/*
 * Builds the research dialog's level views and passes each one the same context, inflater, config
 * and owner dialog. Each call makes a new view with its own inflated layout.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.level

import android.content.Context
import android.view.LayoutInflater
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.ImplResearchDialog
import com.ralbetec.jalnoren.recommend.overseas.config.research.QuestionItem
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

internal class LevelViewFactory(
    private var context: Context?,
    private val layoutInflater: LayoutInflater,
    private var config: SurveyPopConfig?,
    private var ownerDialog: ImplResearchDialog?
) {

    fun createFirstImageLevel(): ILevelView {
        return FirstImageLevelView(context, layoutInflater, config, ownerDialog)
    }

    fun createFilterLevel(): ILevelView {
        return FilterLevelView(context, layoutInflater, config, ownerDialog)
    }

    fun createFirstTxtLevel(): ILevelView {
        return FirstTxtLevelView(context, layoutInflater, config, ownerDialog)
    }

    /**
     * The first-level answer whose nextTitle and nextOptList fill the new view.
     */
    fun createNextLevel(questionItem: QuestionItem): ILevelView {
        return NextLevelView(context, layoutInflater, config, questionItem, ownerDialog)
    }
}
