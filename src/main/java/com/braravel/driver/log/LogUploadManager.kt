package com.braravel.driver.log

import callback.ResponseCallback
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.LogUploadService
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.LogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the log lines that matter for support (sign-outs, SDK failures) in a file until the server
 * has them. log records a line; upload records it and sends everything recorded so far. Lines
 * the server did not take stay for the next upload.
 */
object LogUploadManager {

    private const val TAG = "LogUploadManager"
    private const val LOG_DIR = "log"
    private const val LOG_FILE = "pending.log"

    /** Older lines are dropped beyond this many, so the file cannot grow without end. */
    private const val MAX_LINES = 1000

    private val lock = Any()
    private var uploading = false

    /**
     * Prepares the log file and sends what an earlier run left behind.
     */
    @JvmStatic
    fun init() {
        logFile().parentFile?.mkdirs()
        uploadPending()
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        LogUtils.log(tag, msg)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        // One entry per line, so line breaks inside the message are flattened.
        val line = "$time $tag: ${msg.replace('\n', ' ')}"
        synchronized(lock) {
            val file = logFile()
            file.parentFile?.mkdirs()
            file.appendText(line + "\n", Charsets.UTF_8)
            trim(file)
        }
    }

    @JvmStatic
    fun upload(tag: String, msg: String) {
        log(tag, msg)
        uploadPending()
    }

    private fun uploadPending() {
        val lines = synchronized(lock) { readLines(logFile()) }
        if (lines.isEmpty() || uploading) return
        uploading = true
        val service = LogUploadService(MyApplication.getAppContext())
        service.content = lines.joinToString("\n")
        service.request(object : ResponseCallback<CommonResponse> {
            override fun onResponse(service: INetService<CommonResponse>, response: CommonResponse?, code: Int) {
                uploading = false
                if (response == null || response.code != 0) {
                    LogUtils.log(TAG, "upload failed, ${lines.size} lines kept")
                    return
                }
                removeSent(lines)
            }
        })
    }

    /**
     * Drops the lines the server took; lines written meanwhile stay.
     */
    private fun removeSent(sent: List<String>) {
        synchronized(lock) {
            val file = logFile()
            val current = readLines(file)
            val rest = if (current.size >= sent.size && current.subList(0, sent.size) == sent) {
                current.subList(sent.size, current.size)
            } else {
                // The file was trimmed meanwhile; keep only what is not in the sent batch.
                current.filterNot { sent.contains(it) }
            }
            writeLines(file, rest)
        }
    }

    private fun trim(file: File) {
        val lines = readLines(file)
        if (lines.size > MAX_LINES) {
            writeLines(file, lines.subList(lines.size - MAX_LINES, lines.size))
        }
    }

    private fun readLines(file: File): List<String> =
        if (file.exists()) file.readLines(Charsets.UTF_8).filter { it.isNotEmpty() } else emptyList()

    private fun writeLines(file: File, lines: List<String>) {
        file.writeText(if (lines.isEmpty()) "" else lines.joinToString("\n", postfix = "\n"), Charsets.UTF_8)
    }

    private fun logFile(): File = File(File(MyApplication.getAppContext().filesDir, LOG_DIR), LOG_FILE)
}
