// File helpers of the Folders tab.
package com.belvinex.music.util

import java.io.*

object FileUtil {
    @JvmStatic
    fun safeGetCanonicalFile(file: File): File = try {
        file.canonicalFile
    } catch (e: IOException) {
        file.absoluteFile
    }

    @JvmStatic
    fun listFiles(directory: File, fileFilter: FileFilter?) = directory.listFiles(fileFilter).orEmpty().toMutableList()
}
