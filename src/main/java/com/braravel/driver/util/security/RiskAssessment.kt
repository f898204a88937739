package com.braravel.driver.util.security

import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Checks the device for signs that it cannot be trusted to take orders: root, an attached
 * debugger, and in ADVANCED mode also an emulator and a hooking framework. The checks run on a
 * worker thread; the callback hears the result on the main thread.
 */
object RiskAssessment {

    enum class DetectionMode {
        /** Root and debugger only. */
        BASIC,

        /** BASIC, plus emulator and hooking framework. */
        ADVANCED
    }

    enum class Risk {
        ROOT,
        DEBUGGER,
        EMULATOR,
        HOOK
    }

    interface Callback {
        /**
         * risks is empty when nothing was found.
         */
        fun onResult(risks: List<Risk>)
    }

    private val SU_PATHS = listOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/su/bin/su"
    )

    private val HOOK_CLASSES = listOf(
        "de.robv.android.xposed.XposedBridge",
        "com.saurik.substrate.MS"
    )

    @JvmStatic
    fun detect(@Suppress("UNUSED_PARAMETER") context: Context, mode: DetectionMode, callback: Callback?) {
        val mainHandler = Handler(Looper.getMainLooper())
        Thread({
            val risks = collect(mode)
            mainHandler.post { callback?.onResult(risks) }
        }, "risk-assessment").start()
    }

    private fun collect(mode: DetectionMode): List<Risk> {
        val risks = ArrayList<Risk>()
        if (isRooted()) risks.add(Risk.ROOT)
        if (Debug.isDebuggerConnected()) risks.add(Risk.DEBUGGER)
        if (mode == DetectionMode.ADVANCED) {
            if (isEmulator()) risks.add(Risk.EMULATOR)
            if (hasHookFramework()) risks.add(Risk.HOOK)
        }
        return risks
    }

    private fun isRooted(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) return true
        return SU_PATHS.any { File(it).exists() }
    }

    private fun isEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val hardware = Build.HARDWARE ?: ""
        return fingerprint.startsWith("generic") ||
                fingerprint.contains("emulator") ||
                model.contains("Emulator") ||
                model.contains("Android SDK built for") ||
                hardware == "goldfish" ||
                hardware == "ranchu"
    }

    private fun hasHookFramework(): Boolean {
        return HOOK_CLASSES.any { name ->
            try {
                Class.forName(name)
                true
            } catch (e: ClassNotFoundException) {
                false
            } catch (e: LinkageError) {
                false
            }
        }
    }
}
