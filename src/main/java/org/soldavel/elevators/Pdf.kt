/*
 * Android PdfInterface that loads a file fully into memory and Base64-encodes it. It shows the
 * result in a zoomable vertical reader that fills the screen on a white background.
 */
package org.soldavel.elevators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.rizzi.bouquet.ResourceType
import com.rizzi.bouquet.VerticalPDFReader
import com.rizzi.bouquet.rememberVerticalPdfReaderState
import korlibs.crypto.encoding.base64
import okio.FileSystem
import okio.Path.Companion.toPath

class Pdf : PdfInterface {

    @Composable
    override fun ShowPdfFile(fileName: String) {
        // fileName is read as a file-system path, and okio throws if the file cannot be read.
        val bytes = FileSystem.SYSTEM.read(fileName.toPath()) {
            readByteArray()
        }

        // The reader receives the document as a Base64 resource, not as a path.
        val data = bytes.base64

        val pdfState = rememberVerticalPdfReaderState(
            resource = ResourceType.Base64(data),
            isZoomEnable = true
        )

        VerticalPDFReader(
            state = pdfState,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        )

    }

}
