/*
 * Platform image holder whose byte and bitmap conversions may return null.
 */
package network.chaintech.cmpimagepickncrop.utils

import androidx.compose.ui.graphics.ImageBitmap

expect class SharedImage {
    fun toByteArray(): ByteArray?

    fun toImageBitmap(): ImageBitmap?
}
