// Stand-in for FileKit dialogs' compose file picker (io.github.vinceglb:filekit-dialogs-compose, not served here):
// a small working replacement over Android's own picker contract (ActivityResultContracts.GetContent);
// the picked content Uri is handed back as filekit-core's PlatformFile, or null when nothing was picked.
package io.github.vinceglb.filekit.dialogs.compose

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import android.net.Uri
import androidx.compose.runtime.Composable
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitType

class PickerResultLauncher internal constructor(
    private val type: FileKitType,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) {
    fun launch() {
        launcher.launch(type.mimeType)
    }
}

@Composable
fun rememberFilePickerLauncher(
    type: FileKitType,
    onResult: (PlatformFile?) -> Unit
): PickerResultLauncher {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onResult(uri?.let { PlatformFile(it) })
    }
    return PickerResultLauncher(type, launcher)
}
