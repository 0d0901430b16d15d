/*
 * Shows one image slot of a lazy grid: it reads the file at its index from a shared snapshot list
 * and writes a newly picked file back there.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier

import io.github.vinceglb.filekit.PlatformFile

class ImageGridItem(
    private val imageUriList: SnapshotStateList<PlatformFile?>
) {

    @Composable
    fun LazyGridItemScope.Content(
        index: Int
    ) {
        val imageUri = imageUriList[index]
        // Keyed on index so the callback follows the slot; replacing the list entry makes readers
        // of that slot recompose.
        val onImageChange = remember(index) {
            { file: PlatformFile -> imageUriList[index] = file }
        }
        ShowImage(
            Modifier,
            imageUri = imageUri,
            onChangeImage = onImageChange
        )

    }

}
