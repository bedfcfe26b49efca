/*
 * A single shared action that, when invoked, asks JalnorenUpdatePao to show its update dialog.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.service.coloring.api.update.JalnorenUpdatePao

/**
 * 操作：显示更新弹窗
 */
internal object ShowUpdateDialogAction : () -> Unit {
    override fun invoke() {
        JalnorenUpdatePao.showUpdateDialog()
    }
}
