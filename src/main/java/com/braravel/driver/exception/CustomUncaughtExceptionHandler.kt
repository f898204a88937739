package com.braravel.driver.exception

import android.content.Context
import android.os.Build
import com.braravel.driver.developer.CrashLog
import com.braravel.driver.util.JsonUtils
import com.braravel.driver.util.LogUtils
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records every uncaught exception of the process as a CrashLog file, then hands it to the handler
 * that was in place before (on a device, the one that ends the process). processTag, when given,
 * is put before the thread name so crashes of other processes can be told apart.
 */
open class CustomUncaughtExceptionHandler @JvmOverloads constructor(
    context: Context,
    private val processTag: String? = null
) : Thread.UncaughtExceptionHandler {

    private val appContext: Context = context.applicationContext ?: context

    /**
     * The handler in place before. Installed over another of these handlers, it takes that one's
     * predecessor, so a crash is recorded once.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler().let {
            if (it is CustomUncaughtExceptionHandler) it.previousHandler else it
        }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val crashLog = buildCrashLog(thread, throwable)
            saveCrashLog(appContext, crashLog)
            LogUtils.e("CrashHandler", "uncaught exception in ${crashLog.thread}", throwable)
        } catch (e: Throwable) {
            // Recording must never hide the original crash.
        }
        val previous = previousHandler
        if (previous != null) {
            previous.uncaughtException(thread, throwable)
        }
    }

    private fun buildCrashLog(thread: Thread, throwable: Throwable): CrashLog {
        val stackTrace = StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString()
        val threadName = if (processTag.isNullOrEmpty()) thread.name else "$processTag:${thread.name}"
        return CrashLog(
            time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            thread = threadName,
            stackTrace = stackTrace,
            appVersion = appVersion(),
            deviceInfo = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        )
    }

    private fun appVersion(): String {
        return try {
            val info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            "${info.versionName} (${info.versionCode})"
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        /** Folder under the app's files directory that holds one JSON file per crash. */
        const val CRASH_DIR = "crash"

        /**
         * Writes the crash as JSON into its own file, named by the time it was recorded.
         */
        private fun saveCrashLog(context: Context, crashLog: CrashLog): File {
            val dir = File(context.filesDir, CRASH_DIR)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, "crash_${System.currentTimeMillis()}.json")
            file.writeText(JsonUtils.toJson(crashLog), Charsets.UTF_8)
            return file
        }
    }
}
