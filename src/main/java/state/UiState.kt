package state

import com.braravel.driver.constant.ErrorType

/**
 * What a page shows: loading, the loaded data, nothing, or an error.
 */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>()

    object Empty : UiState<Nothing>()

    data class Success<out T>(val data: T) : UiState<T>()

    data class Error(val type: ErrorType, val message: String) : UiState<Nothing>()
}
