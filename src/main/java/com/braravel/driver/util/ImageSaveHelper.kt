package com.braravel.driver.util

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.braravel.driver.MyApplication
import java.io.File
import java.io.IOException

/**
 * Saves an image the web page asked for: to the shared Pictures collection through MediaStore on
 * Android 10 and later, and to the app's own pictures folder before that (or when the media store
 * refuses it).
 */
object ImageSaveHelper {

    interface Callback {
        fun onFail()
        fun onSuccess()
    }

    /**
     * Runs on the caller's thread (writes to storage, so not the main one); the callback comes on
     * that same thread.
     */
    fun save(data: ByteArray?, extension: String, callback: Callback?) {
        if (data == null || data.isEmpty()) {
            callback?.onFail()
            return
        }
        val ext = extension.lowercase()
        val name = "IMG_" + System.currentTimeMillis() + "." + ext
        // Where the media store refuses the image, it still lands in the app's own folder.
        val saved = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && tryToSave { saveToMediaStore(data, name, mimeTypeOf(ext)) })
                || tryToSave { saveToPicturesFolder(data, name) }
        if (saved) {
            callback?.onSuccess()
        } else {
            callback?.onFail()
        }
    }

    private fun tryToSave(save: () -> Boolean): Boolean {
        return try {
            save()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun saveToMediaStore(data: ByteArray, name: String, mimeType: String): Boolean {
        val resolver = MyApplication.getAppContext().contentResolver
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        try {
            val stream = resolver.openOutputStream(uri) ?: throw IOException("no stream for $uri")
            stream.use { it.write(data) }
        } catch (e: Exception) {
            // No half-written entry is left behind.
            resolver.delete(uri, null, null)
            throw e
        }
        // Written completely: let the gallery see it.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return true
    }

    private fun saveToPicturesFolder(data: ByteArray, name: String): Boolean {
        val context = MyApplication.getAppContext()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        if (!dir.isDirectory && !dir.mkdirs()) {
            return false
        }
        File(dir, name).writeBytes(data)
        return true
    }

    private fun mimeTypeOf(extension: String): String {
        return when (extension) {
            "jpg", "jpeg" -> "image/jpeg"
            else -> "image/$extension"
        }
    }
}
