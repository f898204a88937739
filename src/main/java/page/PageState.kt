package page

import com.braravel.driver.constant.ErrorType

/**
 * What a list page shows: loading, the loaded list, nothing, or an error.
 */
sealed class PageState<out T> {
    object Loading : PageState<Nothing>()

    object Empty : PageState<Nothing>()

    data class Success<out T>(val list: T) : PageState<T>()

    data class Error(val type: ErrorType, val message: String) : PageState<Nothing>()
}
