package io.github.brimera.imagepickerkmp.presentation.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.github.brimera.imagepickerkmp.domain.config.ImagePickerUiConstants
import io.github.brimera.imagepickerkmp.domain.config.UiConfig
import io.github.brimera.imagepickerkmp.presentation.resources.StringResource
import io.github.brimera.imagepickerkmp.presentation.resources.stringResource

/**
 * Content composable for the retry button in confirmation screens.
 * 
 * Manages the retry button display including the icon (custom or default refresh icon)
 * and text.
 * 
 * @param config UI configuration providing the optional custom icon
 * @param resolvedIconColor Color for the icon and the text
 */
@Composable
internal fun RowScope.RetryButtonContent(
    config: UiConfig,
    resolvedIconColor: Color
) {
    // A custom config.galleryIcon replaces the refresh icon only here; the description and label
    // stay the retry string, so screen readers still announce retry even with a gallery-style
    // icon.
    Icon(
        imageVector = config.galleryIcon ?: Icons.Default.Refresh,
        contentDescription = stringResource(StringResource.RETRY_BUTTON),
        modifier = Modifier.padding(end = ImagePickerUiConstants.confirmationCardButtonIconPadding),
        tint = resolvedIconColor
    )
    // The label takes the same resolvedIconColor as the icon, so config.iconColor also sets the
    // text color; a color that fails against the button background affects both.
    Text(
        text = stringResource(StringResource.RETRY_BUTTON),
        color = resolvedIconColor,
        fontWeight = ImagePickerUiConstants.confirmationCardButtonTextFontWeight
    )
}
