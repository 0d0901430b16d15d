// Stand-in for the camera QR scanner (qrscanner.QrScanner of qr-kit, a camera device that isn't served):
// it has the signature the app calls and hands on the QR text that a person or a test types in.
package qrscanner

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
fun QrScanner(
    modifier: Modifier,
    flashlightOn: Boolean,
    launchGallery: Boolean,
    onCompletion: (String) -> Unit,
    onGalleryCallBackHandler: (Boolean) -> Unit,
    onFailure: (String) -> Unit
) {
    var text by remember { mutableStateOf("") }
    // There is no gallery of QR images here: a gallery request is answered at once as closed.
    LaunchedEffect(launchGallery) { if (launchGallery) onGalleryCallBackHandler(false) }
    Column(modifier) {
        TextField(value = text, onValueChange = { text = it }, label = { Text("QR text") })
        Button(onClick = { if (text.isEmpty()) onFailure("no QR code") else onCompletion(text) }) { Text("Scan") }
    }
}
