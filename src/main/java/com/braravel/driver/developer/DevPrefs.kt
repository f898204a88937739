/*
 * Reads and writes developer switches in the private "kylin_dev" preferences file. getValue picks
 * the typed getter from the requested class, and putValue picks the typed putter from the runtime
 * type of the value. Both share one prefs instance and one editor, created on first access. Writes
 * are committed synchronously. isPageNameDisplay reads one switch through getValue, and items
 * pairs switch ids with display labels.
 */
package com.braravel.driver.developer

import android.content.Context
import android.content.SharedPreferences
import com.braravel.driver.MyApplication

object DevPrefs {
    private val prefs: SharedPreferences =
        MyApplication.getAppContext().getSharedPreferences("kylin_dev", Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun getValue(key: String?, type: Class<*>, defaultVal: Any): Any? {
        return when (type) {
            // The type must be the primitive class, such as Boolean::class.javaPrimitiveType; a
            // boxed class like java.lang.Boolean falls to else and returns defaultVal without
            // reading.
            Boolean::class.javaPrimitiveType -> prefs.getBoolean(key, defaultVal as Boolean)
            String::class.java -> prefs.getString(key, defaultVal as String?)
            Float::class.javaPrimitiveType -> prefs.getFloat(key, defaultVal as Float)
            Int::class.javaPrimitiveType -> prefs.getInt(key, defaultVal as Int)
            Long::class.javaPrimitiveType -> prefs.getLong(key, defaultVal as Long)
            // This matches only the Set interface class itself; a concrete class such as HashSet
            // falls to else.
            MutableSet::class.java -> prefs.getStringSet(key, defaultVal as MutableSet<String>?)
            else -> defaultVal
        }
    }

    fun putValue(key: String?, value: Any?): Boolean {
        if (value == null) {
            return false
        }
        when (value) {
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is MutableSet<*> -> editor.putStringSet(key, value as MutableSet<String>?)
        }
        // commit() returns whether the write succeeded. A value of an unlisted type stages nothing
        // but is still committed.
        return editor.commit()
    }

    val isPageNameDisplay: Boolean
        get() {
            return getValue("page_name_display", Boolean::class.javaPrimitiveType!!, false) as Boolean
        }

    data class Item(val id: String, val text: String)

    val items = listOf(
        Item("page_name_display", "显示页面名称"),
        Item("need_http", "http")
    )
}
