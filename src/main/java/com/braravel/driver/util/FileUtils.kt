package com.braravel.driver.util

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import java.io.File

/**
 * File helpers for the web page: images go back to the page as base64, and photos taken with the
 * camera app are written to files under the cache folder that a FileProvider hands out.
 */
object FileUtils {

    /** Folder under cacheDir for camera photos; res/xml/web_file_paths.xml shares it. */
    private const val CAPTURE_DIR = "camera"

    /**
     * Reads what the uri points at and encodes it without line breaks. Null when it can't be read.
     */
    @JvmStatic
    fun uriToBase64(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) {
            return null
        }
        return try {
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Null when the file is missing, empty or unreadable.
     */
    @JvmStatic
    fun fileToBase64(file: File?): String? {
        if (file == null || !file.isFile || file.length() == 0L) {
            return null
        }
        return try {
            Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A new, not yet existing jpg file for the camera app to write, named prefix_millis.jpg.
     */
    @JvmStatic
    fun newCaptureFile(context: Context, prefix: String): File {
        val dir = File(context.cacheDir, CAPTURE_DIR)
        dir.mkdirs()
        return File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg")
    }

    /**
     * The content uri another app may write through (authority <package>.fileprovider, declared
     * in the manifest).
     */
    @JvmStatic
    fun contentUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
