package com.braravel.driver.util

import org.json.JSONObject

/**
 * Turns the answers for the web page into JSON. The page reads them as a plain object.
 */
object ParamUtils {

    /**
     * A null map gives "{}"; a null value stays a JSON null.
     */
    @JvmStatic
    fun toJson(params: Map<String, String?>?): String {
        val json = JSONObject()
        params?.forEach { (key, value) ->
            json.put(key, value ?: JSONObject.NULL)
        }
        return json.toString()
    }
}
