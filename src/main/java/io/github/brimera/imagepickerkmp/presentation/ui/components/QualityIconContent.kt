package io.github.brimera.imagepickerkmp.presentation.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Hd
import androidx.compose.material.icons.filled.Sd
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.github.brimera.imagepickerkmp.presentation.resources.StringResource
import io.github.brimera.imagepickerkmp.presentation.resources.stringResource

/**
 * Content composable for displaying quality indicator icons in confirmation screens.
 * 
 * Manages the display of quality icons (HD/SD) with their corresponding content descriptions
 * for accessibility.
 * 
 * @param isHD Whether the quality indicator should show HD icon (true) or SD icon (false)
 * @param resolvedIconColor Color for the quality icon
 */
@Composable
internal fun QualityIconContent(
    isHD: Boolean,
    resolvedIconColor: Color
) {
    // The same isHD flag picks both the icon and its description, so the two can never disagree.
    val icon = if (isHD) Icons.Default.Hd else Icons.Default.Sd
    // Resolved through stringResource on every composition so the description follows the current
    // locale.
    val contentDescription = if (isHD) {
        stringResource(StringResource.HD_QUALITY_DESCRIPTION)
    } else {
        stringResource(StringResource.SD_QUALITY_DESCRIPTION)
    }

    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        tint = resolvedIconColor
    )
}
