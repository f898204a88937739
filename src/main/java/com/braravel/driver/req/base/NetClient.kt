package com.braravel.driver.req.base

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import com.braravel.driver.developer.DevPrefs
import com.braravel.driver.developer.TestAddressStore
import com.braravel.driver.util.JsonUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Sends the services' requests to the server: a form POST on a background thread, the reply read
 * as JSON and handed back on the main thread.
 */
object NetClient {

    const val ORIGIN_HOST = "origin-host.example"
    private const val ORIGIN = "https://$ORIGIN_HOST"
    private const val TIMEOUT_MS = 15_000

    private val executor: ExecutorService = Executors.newFixedThreadPool(3) { runnable ->
        Thread(runnable, "net-request").apply { isDaemon = true }
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The developer's test address, read once and kept until it changes; null means not read yet.
     */
    @Volatile
    private var testAddress: String? = null

    /**
     * Called when the test address changes, so the next request reads it again.
     */
    @JvmStatic
    fun onAddressChanged() {
        testAddress = null
    }

    /**
     * Where requests go: the origin host, or the developer's test address in its place, over http
     * when the developer switch need_http is on. The session cookie is stored for this URL.
     */
    @JvmStatic
    fun baseUrl(): String {
        val address = testAddress ?: TestAddressStore.getCurrentAddress().also { testAddress = it }
        val url = if (address.isEmpty()) ORIGIN else TestAddressStore.replaceHost(ORIGIN, address)
        val needHttp = DevPrefs.getValue("need_http", Boolean::class.javaPrimitiveType!!, false) as Boolean
        return if (needHttp && url.startsWith("https://")) "http://" + url.removePrefix("https://") else url
    }

    /**
     * Posts params to path and delivers the reply parsed as type, or null, with the HTTP status
     * (-1 when no answer came).
     */
    fun <T> post(path: String, params: Map<String, String>, type: Class<T>, deliver: (T?, Int) -> Unit) {
        val base = baseUrl()
        // Read here, on the caller's thread, for the host the request goes to.
        val cookie = CookieManager.getInstance().getCookie(base)
        val body = encode(params)
        executor.execute {
            var status = -1
            var result: T? = null
            try {
                val connection = URL(base + path).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = TIMEOUT_MS
                    connection.readTimeout = TIMEOUT_MS
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    connection.setRequestProperty("Accept", "application/json")
                    if (!cookie.isNullOrEmpty()) {
                        connection.setRequestProperty("Cookie", cookie)
                    }
                    connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                    status = connection.responseCode
                    if (status == HttpURLConnection.HTTP_OK) {
                        val text = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        result = JsonUtils.fromJson(text, type)
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                result = null
            } catch (e: RuntimeException) {
                // A malformed test address gives an unusable URL; the caller sees a failed request.
                result = null
            }
            val reply = result
            val replyStatus = status
            mainHandler.post { deliver(reply, replyStatus) }
        }
    }

    private fun encode(params: Map<String, String>): String =
        params.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
}
