package io.github.brimera.imagepickerkmp.presentation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import io.github.brimera.imagepickerkmp.domain.config.ImagePickerUiConstants
import io.github.brimera.imagepickerkmp.domain.config.UiConfig
import io.github.brimera.imagepickerkmp.domain.models.PhotoResult

/**
 * Composable for the image confirmation dialog with flexible support for custom content and theming.
 *
 * Provides a unified API: if [customContent] is supplied, it fully replaces
 * the default card. Otherwise, a themeable card is displayed using the
 * resolved colors, sizes, and behavior from [config].
 *
 * ### Reacciones a orientación del dispositivo
 * El layout se adapta a la orientación actual (ancho de pantalla mayor que el alto = landscape):
 * - **Portrait** — Card centrado con ancho máximo
 *   [ImagePickerUiConstants.confirmationCardMaxWidth].
 * - **Landscape** — Se delega en [LandscapeConfirmationLayout].
 *
 * En ambas orientaciones el fondo del diálogo usa
 * [ImagePickerUiConstants.confirmationCardDialogBackground] y el relleno horizontal
 * [ImagePickerUiConstants.confirmationCardDialogHorizontalPadding].
 *
 * @param result The PhotoResult containing the image to confirm
 * @param onConfirm Callback executed when user confirms the image
 * @param onRetry Callback executed when user wants to retry capture
 * @param customContent Optional custom content that fully replaces the default layout.
 * If null, the default card is displayed.
 * @param config UI configuration for colors, sizes, and behavior customization
 */
@Composable
fun ImageConfirmationViewWithCustomButtons(
    result: PhotoResult,
    onConfirm: (PhotoResult) -> Unit,
    onRetry: () -> Unit,
    customContent: (@Composable (
        result: PhotoResult,
        onConfirm: (PhotoResult) -> Unit,
        onRetry: () -> Unit
    ) -> Unit)? = null,
    config: UiConfig = UiConfig()
) {
    // A non-null customContent replaces the whole layout, including the dimmed backdrop and
    // orientation handling, so the caller owns all of it and receives the original callbacks
    // untouched.
    if (customContent != null) {
        customContent(result, onConfirm, onRetry)
        // The early return keeps the default colors and configuration reads from running when
        // custom content is used; without it both layouts would be drawn.
        return
    }

    // Each config value left null falls back to its ImagePickerUiConstants default, so an empty
    // UiConfig yields the stock theme.
    val backgroundColor = config.buttonColor
        ?: ImagePickerUiConstants.confirmationCardBackgroundColor
    val iconColor = config.iconColor
        ?: ImagePickerUiConstants.confirmationCardIconColor
    val buttonSize = config.buttonSize
        ?: ImagePickerUiConstants.confirmationCardButtonSize

    // Reading LocalConfiguration makes this composable recompose when the screen configuration
    // changes, such as on rotation.
    val configuration = LocalConfiguration.current
    // Keyed on configuration so the orientation is recomputed only when the configuration object
    // changes. A square screen (width equal to height) counts as portrait; for example 800 by 800
    // dp is not landscape.
    val isLandscape = remember(configuration) {
        configuration.screenWidthDp > configuration.screenHeightDp
    }

    // Fondo del diálogo
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ImagePickerUiConstants.confirmationCardDialogBackground)
            .padding(horizontal = ImagePickerUiConstants.confirmationCardDialogHorizontalPadding),
        contentAlignment = Alignment.Center
    ) {
        // Both branches receive the same resolved colors, size and config, so theming stays
        // consistent across a rotation.
        if (isLandscape) {
            LandscapeConfirmationLayout(result, onConfirm, onRetry, backgroundColor, iconColor, buttonSize, config)
        } else {
            // Card central (portrait)
            Card(
                modifier = Modifier.widthIn(max = ImagePickerUiConstants.confirmationCardMaxWidth),
                shape = RoundedCornerShape(ImagePickerUiConstants.confirmationCardCornerRadius),
                backgroundColor = backgroundColor,
                elevation = ImagePickerUiConstants.defaultCardElevation
            ) {
                // The card and its inner content share backgroundColor, so a custom buttonColor
                // tints the whole card, not only the buttons.
                ConfirmationCardContent(backgroundColor, result, buttonSize, iconColor, onRetry, onConfirm, config)
            }
        }
    }
}
