/*
 * Passes parent-check dialog outcomes to an IParentCheckResult after the base handling: a pass
 * calls onSuccess, a failure calls onFail, and a null result gets nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url

import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface

class ParentCheckResultCallback(private val result:IParentCheckResult?):ParentCheckInterface {
    override fun onPass() {
        super.onPass()
        result?.onSuccess()
    }

    override fun onFail() {
        super.onFail()
        result?.onFail()
    }
}
