// Stand-in for FileKit dialogs' FileKitType (io.github.vinceglb:filekit-dialogs, not served here):
// only the Image kind that the app's image picker uses; it carries the MIME filter for Android's picker.
package io.github.vinceglb.filekit.dialogs

sealed class FileKitType(internal val mimeType: String) {
    data object Image : FileKitType("image/*")
}
