/*
 * Holds a file's name, path, size, MIME type, URI and an optional Exception.
 */
package org.soldavel.elevators.medals

data class FileInfo(
    val name: String?,
    val path: String?,
    val size: Long?,
    val mime: String? = null,
    val error: Exception?,
    val uri: String? = null
)
