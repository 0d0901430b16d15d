/*
 * Turns Ktor upload progress into a percentage in Compose state; 512 of 2048 bytes gives 25.
 */
package org.soldavel.elevators.ui

import androidx.compose.runtime.MutableState

import io.ktor.client.content.ProgressListener

class UploadProgressListener(private val progress: MutableState<Float>) : ProgressListener {
    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
        // Unknown length leaves the previous value in place.
        if (contentLength != null) {
            progress.value = (bytesSentTotal.toFloat() / contentLength) * 100
        }
    }
}
