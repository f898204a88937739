package com.braravel.driver.developer.net

/**
 * Hears the outcome of ReplaceUrlLoader.load: the list, or the error text.
 */
interface ReplaceUrlListener {
    fun onSuccess(urls: List<ReplaceUrlResponse.UrlModel>?)

    fun onError(message: String)
}
