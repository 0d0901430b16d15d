package io.github.brimera.imagepickerkmp.presentation.viewmodels

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Platform-agnostic ViewModel logic for the Image Picker component.
 *
 * This class holds the UI state (`isLoading`, `error`) using Compose [mutableStateOf]
 * and is auto-tracked via `@Stable` for optimal Compose recomposition.
 *
 * ## Usage
 * ```kotlin
 * val viewModel = ImagePickerViewModel()
 * viewModel.setLoading(true)
 * viewModel.onError(exception)
 * ```
 */
@Stable
class ImagePickerViewModel {

    private var _isLoading by mutableStateOf(false)

    /** Whether the picker is currently loading/processing. */
    val isLoading: Boolean get() = _isLoading

    private var _error by mutableStateOf<Exception?>(null)

    /** The last error that occurred, or `null` if no error. */
    val error: Exception? get() = _error

    /**
     * Sets the loading state.
     *
     * @param loading `true` to indicate loading is in progress, `false` when done.
     */
    fun setLoading(loading: Boolean) {
        _isLoading = loading
    }

    /**
     * Records an error and automatically sets loading to `false`.
     *
     * @param exception The error that occurred.
     */
    fun onError(exception: Exception) {
        _error = exception
        _isLoading = false
    }

    /**
     * Clears the current error state.
     */
    fun clearError() {
        _error = null
    }
}
