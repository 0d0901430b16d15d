// Stand-in for the bouquet PDF reader (com.rizzi.bouquet, a page renderer; not served here):
// a plain stand-in with the members Pdf.kt calls. It shows the document it is given as text:
// its page count (the "/Type /Page" objects in the PDF bytes) and its size in bytes.
package com.rizzi.bouquet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.util.Base64

sealed class ResourceType {
    data class Base64(val file: String) : ResourceType()
}

class VerticalPdfReaderState(val resource: ResourceType, val isZoomEnable: Boolean) {
    private val bytes: ByteArray = when (resource) {
        is ResourceType.Base64 -> Base64.getMimeDecoder().decode(resource.file)
    }
    val fileSize: Int get() = bytes.size
    val pdfPageCount: Int =
        Regex("/Type\\s*/Page(?![a-zA-Z])").findAll(String(bytes, Charsets.ISO_8859_1)).count()
}

@Composable
fun rememberVerticalPdfReaderState(
    resource: ResourceType,
    isZoomEnable: Boolean = false
): VerticalPdfReaderState = remember(resource) { VerticalPdfReaderState(resource, isZoomEnable) }

@Composable
fun VerticalPDFReader(state: VerticalPdfReaderState, modifier: Modifier = Modifier) {
    Text(text = "PDF: ${state.pdfPageCount} page(s), ${state.fileSize} bytes", modifier = modifier)
}
