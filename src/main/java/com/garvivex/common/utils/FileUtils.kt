package com.garvivex.common.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object FileUtils {
    /** Deletes the file at [path]; false if there was none or it could not be deleted. */
    fun deleteFile(path: String?): Boolean {
        val file = File(path ?: return false)
        return file.isFile && file.delete()
    }

    /** Writes [bitmap] to [path] as a JPEG, creating its folder. */
    fun saveBitmapToDisk(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
