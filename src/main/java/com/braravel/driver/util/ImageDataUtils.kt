package com.braravel.driver.util

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import java.net.HttpURLConnection
import java.net.URL

/**
 * Image bytes for the web page's "save image" and "share" actions.
 */
object ImageDataUtils {

    /** WeChat refuses thumbnails over 32 KB; 150 px on the long side stays well below. */
    private const val THUMB_SIZE = 150

    private const val TIMEOUT_MS = 15000

    class ImageData(val data: ByteArray, val extension: String?)

    /**
     * A copy scaled down so its longer side is THUMB_SIZE (smaller images are kept as they are).
     */
    fun toThumbnail(bitmap: Bitmap): Bitmap {
        val longSide = maxOf(bitmap.width, bitmap.height)
        if (longSide <= THUMB_SIZE) {
            return bitmap
        }
        val scale = THUMB_SIZE.toFloat() / longSide
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * The page gives either a base64 data url ("data:image/png;base64,...") or an http(s) address,
     * which is downloaded here, so call it off the main thread. Null when nothing usable comes back.
     */
    fun parseImage(imageUrl: String?): ImageData? {
        if (imageUrl.isNullOrBlank()) {
            return null
        }
        val url = imageUrl.trim()
        return try {
            when {
                url.startsWith("data:", true) -> parseDataUrl(url)
                url.startsWith("http://", true) || url.startsWith("https://", true) -> download(url)
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun parseDataUrl(url: String): ImageData? {
        val comma = url.indexOf(',')
        if (comma < 0) {
            return null
        }
        val header = url.substring("data:".length, comma)
        // Only base64 payloads are images in practice; percent-encoded ones are not read.
        if (!header.endsWith(";base64", true)) {
            return null
        }
        val data = Base64.decode(url.substring(comma + 1), Base64.DEFAULT)
        if (data.isEmpty()) {
            return null
        }
        return ImageData(data, extensionOf(header.substringBefore(';')))
    }

    private fun download(url: String): ImageData? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.instanceFollowRedirects = true
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return null
            }
            val data = connection.inputStream.use { it.readBytes() }
            if (data.isEmpty()) {
                return null
            }
            val extension = extensionOf(connection.contentType?.substringBefore(';')?.trim())
                ?: extensionOfPath(Uri.parse(url).lastPathSegment)
            return ImageData(data, extension)
        } finally {
            connection.disconnect()
        }
    }

    /** "image/png" -> "png", "image/jpeg" -> "jpg"; null for anything that is not an image type. */
    private fun extensionOf(mimeType: String?): String? {
        if (mimeType == null || !mimeType.startsWith("image/", true)) {
            return null
        }
        val subtype = mimeType.substring("image/".length).lowercase()
        return when {
            subtype.isEmpty() -> null
            subtype == "jpeg" -> "jpg"
            else -> subtype
        }
    }

    private fun extensionOfPath(fileName: String?): String? {
        if (fileName == null || !fileName.contains('.')) {
            return null
        }
        val extension = fileName.substringAfterLast('.').lowercase()
        return when (extension) {
            "jpg", "jpeg" -> "jpg"
            "png", "gif", "webp", "bmp" -> extension
            else -> null
        }
    }
}
