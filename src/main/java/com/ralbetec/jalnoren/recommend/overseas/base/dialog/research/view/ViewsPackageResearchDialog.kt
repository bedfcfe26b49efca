/*
 * Dialog for the package-browsing survey; newInstance puts the config into the arguments under
 * "params", where initView reads it, and hands the controller over directly because it is not kept
 * in the arguments.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view

import android.os.Bundle
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller.BaseResearchController
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

class ViewsPackageResearchDialog : ImplResearchDialog() {
    companion object {
        fun newInstance(
            params: SurveyPopConfig,
            controller: BaseResearchController
        ): ViewsPackageResearchDialog {
            val args = Bundle()
            args.putSerializable("params", params)
            val fragment = ViewsPackageResearchDialog()
            fragment.arguments = args
            fragment.setController(controller)
            return fragment
        }
    }
}
