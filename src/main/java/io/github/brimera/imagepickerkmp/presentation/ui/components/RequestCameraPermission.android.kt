/*
 * Requests the Android camera permission from a composable and runs a two-stage denial flow. On
 * entering composition it checks the permission and either calls onResult(true) or launches the
 * system request. Each denial raises a remembered counter: the first shows a retry dialog, custom
 * or default, whose confirm relaunches the request. The second shows a settings dialog that opens
 * app settings and calls onPermissionPermanentlyDenied.
 */
package io.github.brimera.imagepickerkmp.presentation.ui.components

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import io.github.brimera.imagepickerkmp.domain.config.CameraPermissionDialogConfig
import io.github.brimera.imagepickerkmp.domain.utils.openAppSettings

@Composable
actual fun RequestCameraPermission(
    dialogConfig: CameraPermissionDialogConfig,
    onPermissionPermanentlyDenied: () -> Unit,
    onResult: (Boolean) -> Unit,
    onDismiss: (() -> Unit)?
) {
    val context = LocalContext.current
    var showRationale by remember { mutableStateOf(false) }
    var isPermanentlyDenied by remember { mutableStateOf(false) }
    // Counts denials across relaunches and is never reset here, so the second denial always takes
    // the settings path, even after a retry.
    var deniedCount by remember { mutableIntStateOf(0) }
    // Works as a one-way latch: once true, the settings dialog is never drawn again in this
    // composition.
    var showSettingsDialog by remember { mutableStateOf(false) }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            onResult(true)
        } else {
            deniedCount++
            if (deniedCount >= 2) {
                isPermanentlyDenied = true
                showRationale = false
            } else {
                showRationale = true
                isPermanentlyDenied = false
            }

        }
    }

    // Keyed on Unit, so the check and launch run once per entry into composition rather than on
    // each recomposition.
    LaunchedEffect(Unit) {
        when (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)) {
            PackageManager.PERMISSION_DENIED -> launcher.launch(Manifest.permission.CAMERA)
            PackageManager.PERMISSION_GRANTED -> onResult(true)
        }
    }

    // Dialog para denegación simple
    if (showRationale) {
        if (dialogConfig.customDeniedDialog != null) {
            // Si hay diálogo personalizado, usarlo
            dialogConfig.customDeniedDialog.invoke { 
                // Clearing the flag before relaunching removes the retry dialog while the system
                // prompt is shown.
                showRationale = false
                launcher.launch(Manifest.permission.CAMERA) 
            }
        } else {
            // Usar diálogo predeterminado
            CustomPermissionDialog(
                title = dialogConfig.titleDialogDenied,
                message = dialogConfig.descriptionDialogDenied,
                confirmText = dialogConfig.btnDialogDenied,
                onConfirm = {
                    showRationale = false
                    launcher.launch(Manifest.permission.CAMERA)
                }
            )
        }
    }


    // Dialog para configuración después de denegación permanente
    if (isPermanentlyDenied && !showSettingsDialog) {
        if (dialogConfig.customSettingsDialog != null) {
            // Si hay diálogo personalizado, usarlo
            dialogConfig.customSettingsDialog.invoke {
                // Settings are opened first; setting the latch then removes this dialog, and the
                // caller is notified last.
                openAppSettings(context)
                showSettingsDialog = true
                onPermissionPermanentlyDenied()
            }
        } else {
            // Usar diálogo predeterminado
            CustomPermissionDialog(
                title = dialogConfig.titleDialogConfig,
                message = dialogConfig.descriptionDialogConfig,
                confirmText = dialogConfig.btnDialogConfig,
                onConfirm = {
                    openAppSettings(context)
                    showSettingsDialog = true
                    onPermissionPermanentlyDenied()
                },
            )
        }
    }
}
