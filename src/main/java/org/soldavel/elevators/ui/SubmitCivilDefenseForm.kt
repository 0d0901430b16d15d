/*
 * Posts up to four picked images as multipart form data to the civil defense form endpoint, with
 * the caller's query text appended, and reports the result through toasts. File bytes are read
 * first, then the progress flag is raised while an UploadProgressListener fills the percentage
 * state, and a reply that yields an id sends the app to the main screen.
 */
package org.soldavel.elevators.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavController

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.readBytes
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

import java.io.IOException

import org.soldavel.elevators.Enc
import org.soldavel.elevators.MIME
import org.soldavel.elevators.httpClient
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.toast

suspend fun submitCivilDefenseForm(
    imageUriList: SnapshotStateList<PlatformFile?>,
    getData : String,
    navController: NavController,
    showProgress: MutableState<Boolean>,
    progress: MutableState<Float>,
    ){
    // Bytes are read here because readBytes suspends and the form builder lambda does not; this
    // runs before the try, so a read failure reaches the caller. The list must hold at least four
    // entries.
    val dataList = arrayOfNulls<ByteArray?>(4)
    for (i in 0..3) {
        dataList[i] = imageUriList[i]?.readBytes()
    }
    val response: HttpResponse
    val httpClient = httpClient()

    showProgress.value = true

    try {
        // getData is joined with no separator added, so it must bring its own.
        response = httpClient.post(Config.HOST + "/civildefenseform.php" + getData) {

            setBody(
                MultiPartFormDataContent(
                    formData {
                        append("description", "Ktor logo")
                        // A slot becomes a part only if it has a file, a known MIME type for its
                        // name and read bytes; others are skipped, and slot 2, for example, is
                        // sent as fileToUpload2.
                        for (i in 0..3) {
                            val imageUri = imageUriList[i]
                            if (imageUri != null) {
                                val mimeType = MIME.getMimeFromFileName(imageUri.name)
                                if (mimeType != null) {
                                    val imageBytes = dataList[i]
                                    if (imageBytes != null) {
                                        append("fileToUpload$i", imageBytes, Headers.build {
                                            append(HttpHeaders.ContentType, mimeType)
                                            append(HttpHeaders.ContentDisposition, "filename=\"${imageUri.name}\"")
                                        })
                                    }
                                }
                            }
                        }
                    },
                    boundary = "WebAppBoundary"
                )
            )

            // Feeds the upload percentage into the shared progress state.
            onUpload(UploadProgressListener(progress))

            method = HttpMethod.Post
        }

        // Only status 200 counts as success; any other code is just toasted.
        if (response.status.value == 200) {
            val res: String = response.bodyAsText()
            toast(res)
            val separateData = Enc.separateData(res, listOf("CivilDefense"))

            // The first extracted value is shown as the id before leaving the form.
            if (separateData != null && separateData.isNotEmpty()){
                toast("ready with id ${separateData[0]}")
                navController.navigate("MainScreen")
            }
        } else {
            toast("no data  response status : " + response.status.value)
        }
    } catch (e: IOException) {
        toast(e.message.toString())
    } finally {
        // On every path: the client is closed, and unless the form went on to the main screen
        // it can be sent again.
        httpClient.close()
        showProgress.value = false
    }
}
