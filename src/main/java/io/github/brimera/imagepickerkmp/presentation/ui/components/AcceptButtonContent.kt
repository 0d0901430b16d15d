package io.github.brimera.imagepickerkmp.presentation.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.github.brimera.imagepickerkmp.domain.config.ImagePickerUiConstants
import io.github.brimera.imagepickerkmp.presentation.resources.StringResource
import io.github.brimera.imagepickerkmp.presentation.resources.stringResource

/**
 * Content composable for the accept button in confirmation screens.
 * 
 * Manages the accept button display including the check icon and text.
 * 
 * @param resolvedIconColor Color for the icon and the text
 */
@Composable
internal fun RowScope.AcceptButtonContent(
    resolvedIconColor: Color
) {
    // The check icon cannot be overridden from config, unlike the retry icon; only its tint
    // follows resolvedIconColor.
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = stringResource(StringResource.ACCEPT_BUTTON),
        modifier = Modifier.padding(end = ImagePickerUiConstants.confirmationCardButtonIconPadding),
        tint = resolvedIconColor
    )
    // The icon and label share one string resource, so screen readers may announce accept twice
    // unless the platform merges them; the end padding on the icon keeps it apart from this text
    // inside the RowScope.
    Text(
        text = stringResource(StringResource.ACCEPT_BUTTON),
        color = resolvedIconColor,
        fontWeight = ImagePickerUiConstants.confirmationCardButtonTextFontWeight
    )
}
