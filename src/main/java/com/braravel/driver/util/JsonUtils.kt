package com.braravel.driver.util

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * JSON both ways for the server models. Every field is named by its @SerializedName, or by its own
 * name when it has none, so what the server sent is what goes back.
 */
object JsonUtils {

    @JvmStatic
    val gson: Gson = Gson()

    /**
     * A null object gives "null".
     */
    @JvmStatic
    fun toJson(src: Any?): String = gson.toJson(src)

    /**
     * Null for null, empty or unreadable text.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        } catch (e: RuntimeException) {
            // Gson also throws IllegalStateException and NumberFormatException on mistyped values.
            null
        }
    }
}
