package state

import com.braravel.driver.constant.ErrorType

/**
 * What a page section shows: loading, the loaded data, nothing, or an error.
 */
sealed class ViewState<out T> {
    object Loading : ViewState<Nothing>()

    object Empty : ViewState<Nothing>()

    data class Success<out T>(val data: T) : ViewState<T>()

    data class Error(val type: ErrorType, val message: String) : ViewState<Nothing>()
}
