package com.braravel.driver.util

import android.net.Uri

object UrlUtils {

    /** Appends key=value to the url's query, keeping its other parameters and fragment. */
    fun addParam(url: String, key: String, value: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
}
