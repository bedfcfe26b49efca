/*
 * Deletes the file or directory at the record's paintImage path.
 */
package com.ralbetec.jalnoren.color.core.dress

import com.jalnoren.color.utils.FileUtils
import com.ralbetec.jalnoren.color.core.dress.data.ModelPaintRecordData

suspend fun deleteDrawImage(drawBean: ModelPaintRecordData) {
    FileUtils.deleteFileOrDirectoryByPath(drawBean.paintImage)
}
