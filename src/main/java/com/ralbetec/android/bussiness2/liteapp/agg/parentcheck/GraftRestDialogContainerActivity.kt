/*
 * Opens the parent-check container directly on its anti-addiction path. start fixes the request
 * code to REQUEST_CODE_ANTI_ADDICTION and passes the anti-addiction type, which the inherited
 * onCreate hands to handleAntiAddictionCheck. Everything else is inherited.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.parentcheck

import android.content.Context
import android.content.Intent
import android.os.Bundle

class GraftRestDialogContainerActivity : GraftParentCheckDialogContainerActivity() {

    companion object {

        fun start(context: Context, antiAddictionType: String) {
            val intent = Intent(context, GraftRestDialogContainerActivity::class.java)
            intent.putExtras(
                Bundle().apply {
                    putString("antiAddictionType",antiAddictionType)
                    putInt("requestCode", REQUEST_CODE_ANTI_ADDICTION)
                }
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
