/*
 * Runs a camera capture flow in Compose that first waits for a camera permission check and then
 * picks one screen from remembered state: a square crop view, a multi-image gallery picker, the
 * live camera preview, or a confirmation view. Three remembered values drive this:
 * permissionChecked gates everything, capturedPhoto separates the live preview from the
 * post-capture screens, and showCrop sends a fresh capture to cropping. The branches of the when
 * block are checked top to bottom, so their order decides which screen wins when several
 * conditions hold at once. Errors are passed to the view model and to the caller's onError.
 */
package io.github.brimera.imagepickerkmp.presentation.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.github.brimera.imagepickerkmp.domain.config.CameraCaptureConfig
import io.github.brimera.imagepickerkmp.domain.config.CameraPreviewConfig
import io.github.brimera.imagepickerkmp.domain.config.CropConfig
import io.github.brimera.imagepickerkmp.domain.config.PermissionConfig
import io.github.brimera.imagepickerkmp.domain.config.UiConfig
import io.github.brimera.imagepickerkmp.domain.exceptions.PhotoCaptureException
import io.github.brimera.imagepickerkmp.domain.models.CapturePhotoPreference
import io.github.brimera.imagepickerkmp.domain.models.GalleryPhotoResult
import io.github.brimera.imagepickerkmp.domain.models.PhotoResult
import io.github.brimera.imagepickerkmp.domain.utils.defaultCameraPermissionDialogConfig
import io.github.brimera.imagepickerkmp.domain.utils.playShutterSound
import io.github.brimera.imagepickerkmp.presentation.resources.StringResource
import io.github.brimera.imagepickerkmp.presentation.resources.getStringResource
import io.github.brimera.imagepickerkmp.presentation.ui.components.CameraCapturePreview
import io.github.brimera.imagepickerkmp.presentation.ui.components.GalleryPickerLauncher
import io.github.brimera.imagepickerkmp.presentation.ui.components.ImageConfirmationViewWithCustomButtons
import io.github.brimera.imagepickerkmp.presentation.ui.components.ImageCropView
import io.github.brimera.imagepickerkmp.presentation.ui.components.RequestCameraPermission
import io.github.brimera.imagepickerkmp.presentation.ui.utils.rememberCameraManager
import io.github.brimera.imagepickerkmp.presentation.ui.utils.rememberImagePickerViewModel

/**
 * # CameraCaptureView
 *
 * Android implementation of the camera capture view using CameraX.
 * Handles permissions, camera preview, capture, confirmation, and optional cropping.
 */
@Composable
fun CameraCaptureView(
    activity: ComponentActivity,
    onPhotoResult: (PhotoResult) -> Unit,
    onGalleryResult: ((List<GalleryPhotoResult>) -> Unit)? = null,
    onError: (Exception) -> Unit,
    onCancel: () -> Unit = {},
    config: CameraCaptureConfig = CameraCaptureConfig(preference = CapturePhotoPreference.QUALITY),
    cropEnabled: Boolean = false
) {
    val context = LocalContext.current
    // A null value means no photo is pending, so the preview is shown. A non-null value routes to
    // the crop or confirmation branch, and setting it back to null returns to the preview.
    val capturedPhoto = remember { mutableStateOf<PhotoResult?>(null) }
    val showCrop = remember { mutableStateOf(false) }
    // Starts false, so the first compositions show only the permission flow. It becomes true when
    // the default permission request reports any result.
    val permissionChecked = remember { mutableStateOf(false) }

    val viewModel = rememberImagePickerViewModel()
    val cameraManager = rememberCameraManager(context, activity)

    // With no camera manager, the caller gets an error and nothing is composed, including the
    // permission flow and the dispose effect below.
    if (cameraManager == null) {
        onError(Exception("Camera dependencies not available. Please check camera permissions and device capabilities."))
        return
    }

    // Keyed on Unit, so recompositions never restart this effect. disposeCameraManager runs once,
    // when this view leaves the composition.
    DisposableEffect(Unit) {
        onDispose { disposeCameraManager(cameraManager) }
    }

    // The early return keeps the camera preview and gallery picker out of the composition until
    // the permission step calls back.
    if (!permissionChecked.value) {
        val customPermissionHandler = config.permissionAndConfirmationConfig.customPermissionHandler
        val customDeniedDialog = config.permissionAndConfirmationConfig.customDeniedDialog
        val customSettingsDialog = config.permissionAndConfirmationConfig.customSettingsDialog
        PermissionHandler(
            customPermissionHandler,
            customDeniedDialog,
            customSettingsDialog,
            { permissionChecked.value = true },
            { ex ->
                viewModel.onError(ex)
                onError(ex)
            }
        )
        return
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The first matching branch wins. For example, if crop is enabled, showCrop is true and a
        // photo exists, the crop view is shown even though the later confirmation branch would
        // also match.
        when {
            // All three conditions must hold. If cropEnabled is false, a captured photo skips this
            // branch and goes to confirmation instead.
            cropEnabled && showCrop.value && capturedPhoto.value != null -> {
                // The crop settings here are fixed to square, not circular, and ignore config.
                // Cancelling clears the photo, which returns the flow to the live preview.
                ImageCropView(
                    photoResult = capturedPhoto.value!!,
                    cropConfig = CropConfig(
                        enabled = true,
                        circularCrop = false,
                        squareCrop = true
                    ),
                    onCropFinished = { cropped ->
                        showCrop.value = false
                        onPhotoResult(cropped)
                    },
                    onCancel = {
                        showCrop.value = false
                        capturedPhoto.value = null
                    }
                )
            }
            // When multiple selection is allowed and a gallery callback is given, this branch
            // comes before the capture branches, so the camera preview is not shown at all.
            config.galleryConfig.allowMultiple && onGalleryResult != null -> {
                GalleryPickerLauncher(
                    onMultipleImagesResult = { images -> onGalleryResult(images) },
                    onError = { ex ->
                        viewModel.onError(ex)
                        onError(ex)
                    },
                    onCancel = onCancel,
                    allowMultiple = true,
                    mimeTypes = config.galleryConfig.mimeTypes
                )
            }
            // Only reached when no photo is pending.
            capturedPhoto.value == null -> {
                CameraAndPreview(
                    config,
                    onPhotoCaptured = { photo ->
                        capturedPhoto.value = photo
                        if (cropEnabled) {
                            // On the crop path the shutter sound is not played here and
                            // skipConfirmation is not checked. The crop result goes straight to
                            // onPhotoResult.
                            showCrop.value = true
                        } else {
                            playShutterSound()
                            // If skipConfirmation is enabled, automatically call onPhotoResult
                            if (config.permissionAndConfirmationConfig.skipConfirmation) {
                                // The photo is reported first and then cleared, so the next
                                // composition goes back to the live preview without a confirmation
                                // step.
                                onPhotoResult(photo)
                                capturedPhoto.value = null
                            }
                        }
                    },
                    onError = { ex ->
                        viewModel.onError(ex)
                        onError(ex)
                    }
                )
            }
            // With skipConfirmation on, this branch draws nothing inside the Box.
            capturedPhoto.value != null -> {
                // Only show confirmation view if not skipping confirmation
                if (!config.permissionAndConfirmationConfig.skipConfirmation) {
                    // Confirming does not clear capturedPhoto. Retaking clears it, which brings
                    // the preview back.
                    ConfirmationView(
                        photoResult = capturedPhoto.value!!,
                        onConfirm = { onPhotoResult(it) },
                        onRetake = { capturedPhoto.value = null },
                        customConfirmationView = config.permissionAndConfirmationConfig.customConfirmationView,
                        uiConfig = config.uiConfig
                    )
                }
            }
        }
    }
}

/**
 * Builds a localized PermissionConfig and the default dialog config, with the caller's custom
 * denied and settings dialogs swapped in. A custom handler, if given, receives only the
 * PermissionConfig and is called during composition, so it runs on every recomposition. Only the
 * default RequestCameraPermission path calls onPermissionChecked. A permanent denial becomes a
 * PhotoCaptureException with a localized message.
 */
@Composable
private fun PermissionHandler(
    customPermissionHandler: ((PermissionConfig) -> Unit)? = null,
    customDeniedDialog: (@Composable (() -> Unit) -> Unit)? = null,
    customSettingsDialog: (@Composable (() -> Unit) -> Unit)? = null,
    onPermissionChecked: () -> Unit,
    onError: (Exception) -> Unit
) {
    val permissionConfig = PermissionConfig.createLocalizedComposable()
    val permissionDialogConfig = defaultCameraPermissionDialogConfig().copy(
        customDeniedDialog = customDeniedDialog,
        customSettingsDialog = customSettingsDialog
    )
    when {
        customPermissionHandler != null -> customPermissionHandler(permissionConfig)
        else -> RequestCameraPermission(
            dialogConfig = permissionDialogConfig,
            onPermanentlyDenied = {
                onError(PhotoCaptureException(
                    getStringResource(
                        StringResource.CAMERA_PERMISSION_PERMANENTLY_DENIED
                    )
                ))
            },
            onResult = { granted -> onPermissionChecked() },
            customPermissionRequest = null
        )
    }
}

/**
 * Passes preference and compressionLevel through directly. Button size, UI config and camera
 * callbacks are repacked into a CameraPreviewConfig for CameraCapturePreview.
 */
@Composable
private fun CameraAndPreview(
    config: CameraCaptureConfig,
    onPhotoCaptured: (PhotoResult) -> Unit,
    onError: (Exception) -> Unit
) {
    CameraCapturePreview(
        preference = config.preference,
        onPhotoCaptured = onPhotoCaptured,
        onError = onError,
        config = CameraPreviewConfig(
            captureButtonSize = config.captureButtonSize,
            uiConfig = config.uiConfig,
            cameraCallbacks = config.cameraCallbacks
        ),
        compressionLevel = config.compressionLevel
    )
}

/**
 * A direct pass-through. A custom confirmation view, when given, receives the photo plus the
 * confirm and retake callbacks.
 */
@Composable
private fun ConfirmationView(
    photoResult: PhotoResult,
    onConfirm: (PhotoResult) -> Unit,
    onRetake: () -> Unit,
    customConfirmationView: (@Composable (PhotoResult, (PhotoResult) -> Unit, () -> Unit) -> Unit)? = null,
    uiConfig: UiConfig = UiConfig()
) {
    ImageConfirmationViewWithCustomButtons(
        photoResult = photoResult,
        onConfirm = onConfirm,
        onRetake = onRetake,
        customConfirmationView = customConfirmationView,
        uiConfig = uiConfig
    )
}
