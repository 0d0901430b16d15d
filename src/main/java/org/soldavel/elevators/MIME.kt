/*
 * Maps a file name to a MIME type by its last extension, covering a few image types and PDF; any
 * other extension yields null.
 */
package org.soldavel.elevators

object MIME {
    fun getMimeFromFileName(filename: String): String? {

        // Keeps the last dot, so "scan.photo.jpg" gives ".jpg"; a name with no dot comes back
        // whole and so matches no key.
        val ext = filename.replaceBeforeLast(".","")
        return getMimeFromFileExt(ext)
    }
    private fun getMimeFromFileExt(fileExt: String?): String? {
        if (fileExt.isNullOrEmpty()) return null
        val l = mapOf<String,String>(
            ".apng" to "image/apng",
            ".avif" to "image/avif",
            ".bmp" to "image/bmp",
            ".gif" to "image/gif",
            ".ico" to "image/vnd.microsoft.icon",
            ".jpeg" to "image/jpeg",
            ".jpg" to "image/jpeg",
            ".png" to "image/png",
            ".pdf" to "application/pdf",
            ".tif" to "image/tiff",
            ".tiff" to "image/tiff",
            ".webp" to "image/webp",
        )
        // The lookup is case-sensitive, so ".PDF" returns null.
        return l[fileExt]
    }
}
