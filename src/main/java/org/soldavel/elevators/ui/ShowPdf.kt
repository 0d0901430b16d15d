/*
 * Downloads a PDF built from url and id, shows download progress, then shows the saved file with
 * buttons to open and share it. A LaunchedEffect calls downloadFile, which reports progress into
 * progress and returns a FileInfo into fileInfo. On each recomposition fileInfo is checked. An
 * error shows its message. A result with no error and a null size sets fileName and flips
 * pdfFileReady, which adds the viewer section. All four state holders are remembered, so they
 * survive recomposition but not leaving the composition.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.get
import io.ktor.client.statement.readRawBytes
import okio.FileSystem
import okio.Path.Companion.toPath
import org.soldavel.elevators.fileDir
import org.soldavel.elevators.httpClient
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FileInfo
import org.soldavel.elevators.openPdfFile
import org.soldavel.elevators.pdf
import org.soldavel.elevators.sharePdfWhatsapp
import org.soldavel.elevators.toast

@Composable
fun ShowPdf(
    modifier: Modifier = Modifier,
    url: String,
    id: Int,
    mobileNumber: String,
    navController: NavController
) {
    val progress = remember { mutableStateOf(0f) }
    val fileInfo = remember { mutableStateOf<FileInfo?>(null) }
    val pdfFileReady = remember { mutableStateOf(false) }
    val fileName = remember {
        // Every "Form" in url becomes "_", then id and ".pdf" are appended, e.g. url "ReportForm"
        // with id 7 gives "Report_7.pdf".
        mutableStateOf(url.replace("Form", "_") + "$id.pdf")
    }

    Box(
        modifier
            .fillMaxWidth()
            .height(100.dp)
    ) {

        Box(modifier = modifier.fillMaxSize()) {

            Column {
                Text(text = "Downloading")
                LinearProgressIndicator(
                    progress = { progress.value },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Shown during the download as well, so the user can leave before it finishes.
                BackButton(Modifier.align(Alignment.End), navController)
                if (fileInfo.value != null) {
                    // If the error has no message, this branch shows nothing.
                    if (fileInfo.value!!.error != null) {
                        fileInfo.value!!.error?.message?.let {
                            Text(text = it)
                        }
                    } else if (fileInfo.value!!.size == null) {
                        // Reached when the result has no error and a null size; the name must then
                        // be non-null, or the !! here throws.
                        fileName.value = fileInfo.value!!.name!!
                        Text(text = "file saved successfully: ${fileInfo.value!!.name}")
                        // Once, before the viewer is turned on below
                        if (!pdfFileReady.value) fileInfo.value?.path?.let {
                            toast(it)
                        }
                        // The flag is never reset, so the viewer block stays for the rest of this
                        // composition.
                        pdfFileReady.value = true
                    }
                }
            }
        }

        // Once fileInfo is set, this effect leaves the composition, and a non-null fileInfo never
        // starts another download.
        if (fileInfo.value == null) {
            LaunchedEffect(Unit) {
                // Uses the raw url, not fileName, e.g. url "ReportForm" with id 7 gives HOST +
                // "/ReportForm.php?id=7".
                val urlLink = Config.HOST + "/" + url + ".php?id=" + id
                println("link: $urlLink")
                // The download starts once while fileInfo is null, and the result is assigned once
                // the suspend call returns; recompositions before that start no other download.
                fileInfo.value = downloadFile(fileName.value, urlLink) {
                    progress.value = it
                }
            }
        }
    }

    if (pdfFileReady.value) {
        Box(modifier = modifier) {
            Column {
                Box(modifier = Modifier.weight(0.8f)) {
                    // downloadFile, as shown, always returns fileDir as the path, so this resolves
                    // to fileDir + "/" + fileName.
                    pdf.ShowPdfFile(
                        fileInfo.value!!.path.isNullOrEmpty()
                            .let { if (it) fileDir else fileInfo.value!!.path } + "/${fileName.value}"
                    )
                }
                // Like the viewer, open and share fall back to fileDir when there is no path.
                Button(onClick = {
                    openPdfFile(fileInfo.value!!.path ?: fileDir, fileName.value)
                }) {
                    Text(text = "باز کردن")
                }
                Button(onClick = {
                    sharePdfWhatsapp(
                        fileName.value,
                        fileInfo.value!!.path ?: fileDir,
                        mobileNumber
                    )
                }) {
                    Text(text = "ارسال از طریق واتس اپ")
                }
                // The weights split the column height, with 0.8 for the viewer and 0.2 for this
                // button; the two Buttons take their own height.
                BackButton(Modifier.weight(0.2f), navController)
            }
        }
    }
}

// Downloads link into fileDir as fileName, reporting progress from 0 to 1; a failure or a status
// other than 200 comes back as the error.
suspend fun downloadFile(
    fileName: String,
    link: String,
    setProgress: (Float) -> Unit
): FileInfo {
    val client = httpClient()
    return try {
        val response = client.get(link) {
            // The check skips unknown or zero lengths and avoids dividing by zero, e.g. 512 of
            // 2048 bytes gives 0.25; without a length the bar stays at 0.
            onDownload { received, length -> if (length != null && length > 0) setProgress(received.toFloat() / length) }
        }
        // Only exactly 200 counts as success, e.g. 404 gives "error 404 Not Found".
        if (response.status.value != 200) {
            FileInfo(fileName, fileDir, null, null, Exception("error ${response.status.value} ${response.status.description}"))
        } else {
            // The whole body is held in memory before anything is written.
            val bytes = response.readRawBytes()
            // Creating the directory first lets the write succeed on a first run; an existing file
            // of the same name is overwritten.
            FileSystem.SYSTEM.createDirectories(fileDir.toPath())
            FileSystem.SYSTEM.write("$fileDir/$fileName".toPath()) { write(bytes) }
            // Error and size are both null, so ShowPdf treats this as a saved file.
            FileInfo(fileName, fileDir, null, null, null)
        }
    } catch (e: Exception) {
        // Failures from the request, the read or the file write all end up here as the error.
        FileInfo(fileName, fileDir, null, null, e)
    } finally {
        // Each call creates its own client, so it is closed on every outcome.
        client.close()
    }
}
